/*
 * Holds the ecotype fields a form edits and puts Bean Validation constraints on the name and the
 * organism type. The id and the species link carry no checks.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.OrganismType;

public class EcotypeBeanLight {
	private Integer id;
	@NotNull(message = "{EcotypeBeanLight.nameIsRequired}")
	@Size(min = 1, message = "{EcotypeBeanLight.nameIsRequired}")
	private String name;
	@NotNull(message = "{EcotypeBeanLight.organismTypeIsRequired}")
	private OrganismType organismType;
	private SpecieBeanLight specieBeanLight;

	public EcotypeBeanLight() {

	}

	/**
	 * The id may be null for an ecotype not yet saved, which is what the subclass's shorter
	 * constructor passes.
	 */
	public EcotypeBeanLight(Integer id, String name, OrganismType organismType, SpecieBeanLight specieBeanLight) {
		super();
		this.id = id;
		this.name = name;
		this.organismType = organismType;
		this.specieBeanLight = specieBeanLight;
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

	public SpecieBeanLight getSpecieBeanLight() {
		return specieBeanLight;
	}

	public void setSpecieBeanLight(SpecieBeanLight specieBeanLight) {
		this.specieBeanLight = specieBeanLight;
	}

}
