/*
 * Maps one plant as a JPA entity that joins BiologicalEntity on the id column under the
 * discriminator "PL". A plant must have a PlantLine and a Phenotyping. It owns its genotypings and
 * transgenesis loci through plant_id columns, and its phenotyping, genotypings and loci are saved,
 * merged and deleted with it. The seed batches set is only the inverse view of SeedBatch.plant.
 * Loci carry a running number starting at 1: addTransgenesisLocus hands out the next one and
 * removeTransgenesisLocus closes the gap.
 */
package velvitro.core.entity.biologicalentity.plant;

import gipse.core.utils.entity.StringConstraint;

import java.util.HashSet;
import java.util.Iterator;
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
import javax.persistence.Transient;

import velvitro.core.comparator.GenotypingByMutationLineAndMutationNumberComparator;
import velvitro.core.comparator.TransgenesisLocusByNumberComparator;
import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;

@Entity
@DiscriminatorValue("PL")
@PrimaryKeyJoinColumn(name = "id")
public class Plant extends BiologicalEntity {

	@Column(nullable = true)
	private String comment;
	/**
	 * Static and transient, so each constraint object is shared by every Plant and never stored.
	 * Nothing here assigns them, so they stay null until other code sets them.
	 */
	@Transient
	public static StringConstraint commentConstraint;

	@Column(nullable = true)
	private String generation;
	@Transient
	public static StringConstraint generationConstraint;

	@Column(nullable = false)
	private String identifier;
	@Transient
	public static StringConstraint identifierConstraint;

	/**
	 * Inverse side: the plant_id column that SeedBatch.plant maps decides this link. Adding a
	 * batch here alone, as addSeedBatch does, neither sets SeedBatch.plant nor gets written to the
	 * database.
	 */
	@OneToMany(mappedBy = "plant")
	@OrderBy("identifier")
	private Set<SeedBatch> seedBatches = new HashSet<SeedBatch>();

	/**
	 * optional = false requires a Phenotyping for every stored Plant. The cascade persists, merges
	 * and removes it together with the plant.
	 */
	@OneToOne(fetch = FetchType.LAZY, optional = false, cascade = { CascadeType.PERSIST, CascadeType.REMOVE,
			CascadeType.MERGE })
	private Phenotyping phenotyping;

	/**
	 * A unidirectional link through the plant_id column on the genotyping table. In memory the
	 * TreeSet keeps entries sorted by the comparator, and it does not add a Genotyping that the
	 * comparator ranks equal to one already present.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE })
	@JoinColumn(name = "plant_id", nullable = false)
	@OrderBy
	private Set<Genotyping> genotypings = new TreeSet<Genotyping>(new GenotypingByMutationLineAndMutationNumberComparator());

	/**
	 * The TreeSet places each locus by its comparator when it is added, and treats loci the
	 * comparator ranks equal as one. This is why addTransgenesisLocus sets the number before
	 * adding.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE })
	@JoinColumn(name = "plant_id", nullable = false)
	@OrderBy("number")
	private Set<TransgenesisLocus> transgenesisLoci = new TreeSet<TransgenesisLocus>(new TransgenesisLocusByNumberComparator());

	@ManyToOne(fetch = FetchType.LAZY, optional = false)
	private PlantLine plantLine;

	public Plant() {
		super();
	}

	/**
	 * Sets only the three required values. The sets stay empty, and comment and generation stay
	 * null.
	 */
	public Plant(String identifier, Phenotyping phenotyping, PlantLine plantLine) {
		this.identifier = identifier;
		this.phenotyping = phenotyping;
		this.plantLine = plantLine;
	}

	@Override
	public String toString() {
		return identifier;
	}

	public Set<SeedBatch> getSeedBatches() {
		return seedBatches;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getGeneration() {
		return generation;
	}

	public void setGeneration(String generation) {
		this.generation = generation;
	}

	public Set<Genotyping> getGenotypings() {
		return genotypings;
	}

	public void setGenotypings(Set<Genotyping> genotypings) {
		this.genotypings = genotypings;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Set<TransgenesisLocus> getTransgenesisLoci() {
		return transgenesisLoci;
	}

	public void setTransgenesisLoci(Set<TransgenesisLocus> insertionLoci) {
		this.transgenesisLoci = insertionLoci;
	}

	public Phenotyping getPhenotyping() {
		return phenotyping;
	}

	public void setPhenotyping(Phenotyping phenotyping) {
		this.phenotyping = phenotyping;
	}

	public PlantLine getPlantLine() {
		return plantLine;
	}

	public void setPlantLine(PlantLine plantLine) {
		this.plantLine = plantLine;
	}

	public void addSeedBatch(SeedBatch seedBatch) {
		this.seedBatches.add(seedBatch);
	}

	/**
	 * Numbers the new locus size + 1 before adding it, so the loci run from 1 to n. For example,
	 * with loci 1 and 2 present the new one gets 3. On an empty set both branches give 1. The
	 * number must be set before add, because a sorted set positions the element at insertion.
	 */
	public void addTransgenesisLocus(TransgenesisLocus transgenesisLocus) {
		if (transgenesisLoci.isEmpty()) {
			transgenesisLocus.setNumber(1);
		} else {
			transgenesisLocus.setNumber(transgenesisLoci.size() + 1);
		}
		this.transgenesisLoci.add(transgenesisLocus);
	}

	public void removeTransgenesisLocus(TransgenesisLocus transgenesisLocus) {
		// Renumbers the remaining loci 1..n in iteration order. For example, removing locus 2 from
		// 1, 2, 3 leaves 1 and 2, and the old 3 becomes 2. With the TreeSet the iteration follows
		// the comparator, and renumbering keeps that relative order, so the set stays correctly
		// sorted even though it is not re-sorted. If the locus is not present, nothing is removed
		// and the loci are simply renumbered as they already are.
		this.transgenesisLoci.remove(transgenesisLocus);
		// Updating the transgenesis numbers.
		int number = 1;
		Iterator<TransgenesisLocus> iterator = this.transgenesisLoci.iterator();
		while (iterator.hasNext()) {
			TransgenesisLocus current = iterator.next();
			current.setNumber(number++);
		}
	}

}
