/*
 * Names the two mutation kinds; entities store them by name, so renaming a constant breaks stored
 * rows.
 */
package velvitro.core.entity.line;

/**
 * Types de mutation geree par la plateforme BRC de graines / Tri Types of
 * mutation managed by the BRC seeds / sorted (1) Chemical or physical
 * mutagenesis and (2) Transgenesis
 */
public enum MutationType {

    CHEMICALPHYSICALMUTAGENESIS,
    TRANSGENESIS
}
