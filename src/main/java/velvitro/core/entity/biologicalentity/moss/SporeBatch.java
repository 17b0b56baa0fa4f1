/*
 * Holds one moss spore batch as a plain bean with no persistence annotations. It carries an amount
 * as a concentration with its unit and a count, where it is stored, the germination and
 * sterilization records, a phenotyping, its parent capsule batch and a set of segregation
 * profilings. Every accessor reads or writes one field directly, with no checks and no links kept
 * in step on the other side.
 */
package velvitro.core.entity.biologicalentity.moss;

import java.util.HashSet;
import java.util.Set;

import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.experiment.Sterilization;

public class SporeBatch extends BiologicalEntity {

	private Integer id;
	private String comment;
	/**
	 * A nullable Float read together with concentrationUnit. Nothing here converts units or checks
	 * that both are set.
	 */
	private Float concentration;
	private String concentrationUnit;
	private Germination germination;
	
	private String identifier;

	/**
	 * Integer rather than int, so an unknown quantity stays null. SeedBatch keeps its quantity as
	 * free text instead.
	 */
	private Integer quantity;
	private Sterilization sterilization;
	private String storagePlace;

	/**
	 * Single parent capsule batch. setCapsuleBatch changes only this field and adds nothing to any
	 * set on the capsule batch.
	 */
	private CapsuleBatch capsuleBatch;

	/**
	 * Starts as an empty, unordered HashSet. SeedBatch uses a TreeSet sorted by a comparator for
	 * the same kind of record.
	 */
	private Set<SegregationProfiling> segregationProfilings = new HashSet<SegregationProfiling>();
	
	private Phenotyping phenotyping;

	public CapsuleBatch getCapsuleBatch() {
		return capsuleBatch;
	}

	public void setCapsuleBatch(CapsuleBatch capsuleBatch) {
		this.capsuleBatch = capsuleBatch;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Float getConcentration() {
		return concentration;
	}

	public void setConcentration(Float concentration) {
		this.concentration = concentration;
	}

	public String getConcentrationUnit() {
		return concentrationUnit;
	}

	public void setConcentrationUnit(String concentrationUnit) {
		this.concentrationUnit = concentrationUnit;
	}

	public Germination getGermination() {
		return germination;
	}

	public void setGermination(Germination germination) {
		this.germination = germination;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Phenotyping getPhenotyping() {
		return phenotyping;
	}

	public void setPhenotyping(Phenotyping phenotyping) {
		this.phenotyping = phenotyping;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Set<SegregationProfiling> getSegregationProfilings() {
		return segregationProfilings;
	}

	public void setSegregationProfilings(
			Set<SegregationProfiling> segregationProfilings) {
		this.segregationProfilings = segregationProfilings;
	}

	public Sterilization getSterilization() {
		return sterilization;
	}

	public void setSterilization(Sterilization sterilization) {
		this.sterilization = sterilization;
	}

	public String getStoragePlace() {
		return storagePlace;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}

}
