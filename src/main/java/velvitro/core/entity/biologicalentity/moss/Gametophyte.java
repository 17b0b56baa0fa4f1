/*
 * Holds the data of one moss gametophyte as a plain bean with no persistence annotations: text
 * fields for comment, generation and identifier, one phenotyping, and three sets for genotypings,
 * capsule batches and insertion loci. The getters hand out the live sets, so callers add to or
 * remove from them in place. Capsule batches have no setter, so that set stays the instance
 * created with the object.
 */
package velvitro.core.entity.biologicalentity.moss;

import java.util.HashSet;
import java.util.Set;

import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;

public class Gametophyte extends BiologicalEntity {

	private Integer id;
	private String comment;
	private String generation;
	
	private String identifier;
	
	/**
	 * Each set starts empty rather than null, so callers can iterate or add without a null check.
	 * A HashSet keeps no order and drops duplicates by the element types' equals and hashCode.
	 */
	private Set<Genotyping> genotypings = new HashSet<Genotyping>();
	private Set<CapsuleBatch> capsuleBatches = new HashSet<CapsuleBatch>();
	private Set<TransgenesisLocus> insertionLoci = new HashSet<TransgenesisLocus>();
	
	private Phenotyping phenotyping;
	
	public Set<CapsuleBatch> getCapsuleBatches() {
		return capsuleBatches;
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
	
	/**
	 * Overrides the identifier accessors declared on BiologicalEntity, backed by this class's own
	 * field.
	 */
	@Override
	public String getIdentifier() {
		return identifier;
	}
	
	@Override
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public Set<TransgenesisLocus> getInsertionLoci() {
		return insertionLoci;
	}

	public void setInsertionLoci(Set<TransgenesisLocus> insertionLoci) {
		this.insertionLoci = insertionLoci;
	}

	public Phenotyping getPhenotyping() {
		return phenotyping;
	}
	
	public void setPhenotyping(Phenotyping phenotyping) {
		this.phenotyping = phenotyping;
	}
	
}
