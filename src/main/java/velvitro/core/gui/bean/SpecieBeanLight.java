/*
 * Form bean for a species, with a validated name and organism type and an id that is not checked.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.OrganismType;

public class SpecieBeanLight {
	private Integer id;
	/**
	 * Null and empty names both fail under one shared key.
	 */
	@NotNull(message = "{SpecieBeanLight.nameIsRequired}")
	@Size(min = 1, message = "{SpecieBeanLight.nameIsRequired}")
	private String name;
	/**
	 * Organism type is required, but any non-null value passes, because no further constraint
	 * restricts it.
	 */
	@NotNull(message = "{SpecieBeanLight.organismTypeIsRequired}")
	private OrganismType organismType;

	public SpecieBeanLight() {

	}

	public SpecieBeanLight(Integer id, String name, OrganismType organismType) {
		super();
		this.id = id;
		this.name = name;
		this.organismType = organismType;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public OrganismType getOrganismType() {
		return organismType;
	}

	public void setOrganismType(OrganismType organismType) {
		this.organismType = organismType;
	}

	/**
	 * Returns the name alone, so a species appears by name wherever it is turned into text. With a
	 * null name, it returns null.
	 */
	@Override
	public String toString() {
		return name;
	}
}
