/*
 * Maps one plant seed batch as a JPA entity that joins BiologicalEntity on the id column under the
 * discriminator "SB". A batch must have an identifier, a PlantLine, and Germination, Harvest and
 * Phenotyping records; those three records are persisted, merged and removed with it. It may name
 * a parent Plant and a DescentType, neither cascaded. It owns its segregation profilings through a
 * seedBatch_id column.
 */
package velvitro.core.entity.biologicalentity.plant;

import gipse.core.utils.entity.StringConstraint;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import velvitro.core.comparator.SegregationProfilingByMutationLineAndMutationNumberComparator;
import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;

@Entity
@DiscriminatorValue("SB")
@PrimaryKeyJoinColumn(name = "id")
public class SeedBatch extends BiologicalEntity {
	
	@Column(nullable = true)
	private String comment;
	/**
	 * Static and transient, so these constraints are shared by all seed batches, never stored, and
	 * null until other code assigns them.
	 */
	@Transient
	public static StringConstraint commentConstraint;
	
	@Column(nullable = true)
	private String generation;
	@Transient
	public static StringConstraint generationConstraint;

	/**
	 * Required and cascaded, so the germination record is saved and deleted together with the
	 * batch.
	 */
	@OneToOne(fetch = FetchType.LAZY, optional = false, cascade = { CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE })
	private Germination germination;
	
	@Column(nullable = false)
	private String identifier;
	@Transient
	public static StringConstraint identifierConstraint;

	/**
	 * Kept as nullable free text, so no numeric checks or arithmetic apply.
	 */
	@Column(nullable = true)
	private String quantity;
	@Transient
	public static StringConstraint quantityConstraint;

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day on the Date is not kept.
	 */
	@Temporal(TemporalType.DATE)
	private Date storageDate;

	@Column(nullable = true)
	private String storagePlace;
	@Transient
	public static StringConstraint storagePlaceConstraint;

	/**
	 * Optional owning side of Plant.seedBatches through plant_id, so a batch can exist without a
	 * parent plant.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "plant_id")
	private Plant plant;

	/**
	 * A unidirectional link through seedBatch_id. The TreeSet sorts by the comparator in memory
	 * and does not add a profiling the comparator ranks equal to one already present.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE })
	@JoinColumn(name = "seedBatch_id", nullable = false)
	@OrderBy
	private Set<SegregationProfiling> segregationProfilings = new TreeSet<SegregationProfiling>(new SegregationProfilingByMutationLineAndMutationNumberComparator());

	/**
	 * Optional and not cascaded, so a DescentType is only referenced, never saved or deleted
	 * through the batch.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "descentType_id")
	private DescentType descentType;
	
	@OneToOne(fetch = FetchType.LAZY, optional = false, cascade = { CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE })
	private Phenotyping phenotyping;
	
	/**
	 * Required and cascaded like the germination: every stored batch needs a Harvest, which is
	 * removed with it.
	 */
	@OneToOne(fetch = FetchType.LAZY, optional = false, cascade = { CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE })
	private Harvest harvest;
	
	/**
	 * Required owning side of PlantLine.seedBatches. It has no cascade, so the line must already
	 * be managed or stored when the batch is persisted.
	 */
	@ManyToOne (fetch = FetchType.LAZY, optional = false)
	private PlantLine plantLine;

	public SeedBatch() {
		super();
	}

	/**
	 * Sets the identifier and the four required associations. The profilings set stays empty, and
	 * the other fields stay null.
	 */
	public SeedBatch(String identifier, Phenotyping phenotyping, Harvest harvest, Germination germination, PlantLine plantLine) {
		this.identifier = identifier;
		this.phenotyping = phenotyping;
		this.harvest = harvest;
		this.germination = germination;
		this.plantLine = plantLine;
	}

	@Override
	public String toString() {
		// Joins the identifier and getId, for example "SB-12 (ID = 7)". For a batch not yet
		// stored, it shows whatever getId returns at that point.
		return this.identifier+" (ID = "+this.getId()+")";
	}

	public Plant getPlant() {
		return plant;
	}

	/**
	 * Sets the owning side only. Plant.seedBatches is not updated, so in-memory code that reads
	 * the plant's set must also call addSeedBatch.
	 */
	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public DescentType getDescentType() {
		return descentType;
	}

	public void setDescentType(DescentType descentType) {
		this.descentType = descentType;
	}

	public String getGeneration() {
		return generation;
	}

	public void setGeneration(String generation) {
		this.generation = generation;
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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public Set<SegregationProfiling> getSegregationProfilings() {
		return segregationProfilings;
	}

	public void setSegregationProfilings(Set<SegregationProfiling> segregationProfilings) {
		this.segregationProfilings = segregationProfilings;
	}

	public Date getStorageDate() {
		return storageDate;
	}

	public void setStorageDate(Date storageDate) {
		this.storageDate = storageDate;
	}

	public String getStoragePlace() {
		return storagePlace;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}

	public Harvest getHarvest() {
		return harvest;
	}

	public void setHarvest(Harvest harvest) {
		this.harvest = harvest;
	}

	public PlantLine getPlantLine() {
		return plantLine;
	}

	public void setPlantLine(PlantLine plantLine) {
		this.plantLine = plantLine;
	}

}
