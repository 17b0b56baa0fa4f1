/*
 * Carries the fields of a seed batch form, with links to a plant line and a harvesting person
 * entity and Bean Validation on the text fields. Only the identifier is required. The other
 * strings are optional but must be 1 to 255 characters long when given.
 */
package velvitro.core.gui.bean;

import java.util.Date;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.PlantLine;

public class SeedBatchBeanLight {
	/**
	 * A null identifier and an empty one each fail with their own key, as does one of 256
	 * characters.
	 */
	@NotNull(message = "{SeedBatchBeanLight.identifierIsRequired}")
	@Size(min = 1, max = 255, message = "{SeedBatchBeanLight.identifierIncorrectSize}")
	private String identifier;

	/**
	 * The line and the harvest person are entity references with no constraint, so either may be
	 * null.
	 */
	private PlantLine line;

	@Size(min = 1, max = 255, message = "{SeedBatchBeanLight.generationIncorrectSize}")
	private String generation;

	/**
	 * The harvest date has no checks, so a future or missing date is accepted.
	 */
	private Date harvestDate;

	private Person harvestPerson;

	/**
	 * This field is optional, like generation, phenotype and comment: null passes, but an empty
	 * string fails min = 1.
	 */
	@Size(min = 1, max = 255, message = "{SeedBatchBeanLight.storagePlaceIncorrectSize}")
	private String storagePlace;

	@Size(min = 1, max = 255, message = "{SeedBatchBeanLight.phenotypeIncorrectSize}")
	private String phenotype;

	@Size(min = 1, max = 255, message = "{SeedBatchBeanLight.commentIncorrectSize}")
	private String comment;

	public SeedBatchBeanLight() {

	}

	/**
	 * Stores the person argument as harvestPerson and assigns every other argument to the field of
	 * the same name.
	 */
	public SeedBatchBeanLight(String identifier, PlantLine line, String generation, Date harvestDate, Person person,
			String storagePlace, String phenotype, String comment) {
		super();
		this.identifier = identifier;
		this.line = line;
		this.generation = generation;
		this.harvestDate = harvestDate;
		this.harvestPerson = person;
		this.storagePlace = storagePlace;
		this.phenotype = phenotype;
		this.comment = comment;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public PlantLine getLine() {
		return line;
	}

	public void setLine(PlantLine line) {
		this.line = line;
	}

	public String getGeneration() {
		return generation;
	}

	public void setGeneration(String generation) {
		this.generation = generation;
	}

	public Date getHarvestDate() {
		return harvestDate;
	}

	public void setHarvestDate(Date harvestDate) {
		this.harvestDate = harvestDate;
	}

	public String getStoragePlace() {
		return storagePlace;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}

	public String getPhenotype() {
		return phenotype;
	}

	public void setPhenotype(String phenotype) {
		this.phenotype = phenotype;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Person getHarvestPerson() {
		return harvestPerson;
	}

	public void setHarvestPerson(Person harvestPerson) {
		this.harvestPerson = harvestPerson;
	}

}
