/*
 * Extends the ecotype form bean with a line count and adds nothing to validation. The light base
 * class holds the validated name and organism type and the species link.
 */
package velvitro.core.gui.bean;

import velvitro.core.entity.OrganismType;

public class EcotypeBean extends EcotypeBeanLight {
	private Integer numberOfLines;

	public EcotypeBean() {

	}

	/**
	 * Passes a null id, so the bean describes an ecotype not yet stored, and leaves the line count
	 * null.
	 */
	public EcotypeBean(String name, OrganismType organismType, SpecieBeanLight specieBeanLight) {
		super(null, name, organismType, specieBeanLight);
	}

	public EcotypeBean(Integer id, String name, OrganismType organismType, SpecieBeanLight specieBeanLight,
			Integer numberOfLines) {
		super(id, name, organismType, specieBeanLight);
		this.numberOfLines = numberOfLines;
	}

	public Integer getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(Integer numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

}
