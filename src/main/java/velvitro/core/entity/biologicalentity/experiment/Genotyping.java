/*
 * Experiment subclass recording a genotype observed for one Mutation, stored in its own table and
 * joined to the base experiment by id. The mutation is required, so when reading JSON Jackson
 * builds the object through the annotated constructor and sets that link first.
 */
package velvitro.core.entity.biologicalentity.experiment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import gipse.core.utils.entity.StringConstraint;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Transient;

import velvitro.core.entity.Experiment;
import velvitro.core.entity.line.Mutation;

@Entity
@DiscriminatorValue("GN")
@PrimaryKeyJoinColumn(name="id")
public class Genotyping extends Experiment {
	// Attributes
	@Column (nullable = true)
	private String genotype;

	/**
	 * Static, so one constraint is shared by all instances and is never stored as a column.
	 */
	@Transient
	public static StringConstraint genotypeConstraint;

	/**
	 * Required and loaded lazily; a genotyping cannot be stored without its mutation.
	 */
	@ManyToOne(fetch=FetchType.LAZY, optional=false)
  @JoinColumn(name="mutation_id")
	private Mutation mutation;
	
	@Transient
	public static StringConstraint laboratoryNotebookReferenceConstraint;
	
	
	// Constructor
  public Genotyping() {
	}
	
  /**
   * Jackson calls this with the "mutation" property, then fills the genotype and notebook
   * reference through setters.
   */
  @JsonCreator
 	public Genotyping(@JsonProperty("mutation") Mutation mutation) {
  	this.mutation=mutation;
  }

  // Getters/setters
	public String getGenotype() {
		return genotype;
	}

	public void setGenotype(String genotype) {
		this.genotype=genotype;
	}

	public Mutation getMutation() {
		return mutation;
	}

	public void setMutation(Mutation mutation) {
		this.mutation=mutation;
	}

}
