/*
 * Base JPA entity for every experiment record, holding the fields all kinds share: a generated id,
 * an optional notebook reference and an optional link to a Person. Subclasses use joined
 * inheritance, so each kind has its own table keyed by the same id, and loading a row joins it
 * with the base table. In JSON, the concrete class is written and read under an "@class" property,
 * and the id is left out in both directions.
 */
package velvitro.core.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.experiment.Sterilization;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;

/**
 * The discriminator column holds each subclass's short code, such as "GN" or "TLS", and its length
 * of 10 limits any new code.
 */
@Entity
@Inheritance(strategy=InheritanceType.JOINED)
@DiscriminatorColumn(name="experimentType", length=10)

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonSubTypes({
        // Type ids come from the class, so Jackson writes the fully qualified class name under
        // "@class" and these names do not appear in JSON; the list still registers the subtypes.
        @JsonSubTypes.Type(value=Genotyping.class, name="genotyping"),
        @JsonSubTypes.Type(value=Germination.class, name="germination"),
        @JsonSubTypes.Type(value=Harvest.class, name="harvest"),
        @JsonSubTypes.Type(value=Phenotyping.class, name="phenotyping"),
        @JsonSubTypes.Type(value=SegregationProfiling.class, name="segregationProfiling"),
        @JsonSubTypes.Type(value=Sterilization.class, name="sterilization"),
        @JsonSubTypes.Type(value=TransgenesisLocusSequencing.class, name="transgenesisLocusSequencing"),
        @JsonSubTypes.Type(value=MutationGenotyping.class, name="mutationGenotyping"),
        @JsonSubTypes.Type(value=MutationSequencing.class, name="mutationSequencing")
})
@JsonIgnoreProperties("id")

public abstract class Experiment implements Serializable{
	// Attributes
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	private Integer id;
	@Column (nullable=true)
	private String laboratoryNotebookReference;

	// Lazy and optional: the Person row is loaded only when accessed, and person_id may be null.
	@ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="person_id")
	private Person person;

	// Constructor
	protected Experiment() {
	}

	// Getters/Setters
	public Integer getId() {
		return id;
	}

	// Jackson ignores "id", so experiments read from JSON arrive without one; it is set by the
	// generator on persist or through this setter.
	public void setId(Integer id) {
		this.id = id;
	}

	public String getLaboratoryNotebookReference() {
		return laboratoryNotebookReference;
	}

	public void setLaboratoryNotebookReference(String laboratoryNotebookReference) {
		this.laboratoryNotebookReference=laboratoryNotebookReference;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person=person;
	}
}
