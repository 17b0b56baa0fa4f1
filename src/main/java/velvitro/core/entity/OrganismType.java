/*
 * Kinds of organism, plant or moss.
 */
package velvitro.core.entity;

public enum OrganismType {
	/** Plant. */
	PLANT, 
	/** Moss. */
	MOSS 
}
