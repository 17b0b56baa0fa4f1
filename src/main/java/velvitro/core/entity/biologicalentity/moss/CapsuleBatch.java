/*
 * Concrete BiologicalEntity whose only state beyond the inherited id is an identifier string kept
 * in a plain field.
 */
package velvitro.core.entity.biologicalentity.moss;

import velvitro.core.entity.biologicalentity.BiologicalEntity;

/**
 * Like Gametophyte and SporeBatch, this class has no persistence mapping. It only holds the
 * identifier that every biological entity has.
 */
public class CapsuleBatch extends BiologicalEntity {

	private String identifier;

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

}
