/*
 * Persists a mutagenesis method reference with a generated id, tagged with the organism type and
 * the mutation type it applies to. The table forbids two rows with the same reference and mutation
 * type. One reference text can therefore appear once per mutation type and be shared across types;
 * organism type is not part of that key. Jackson leaves the id out of JSON, and toString yields
 * the bare reference text.
 */
package velvitro.core.entity.line;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import velvitro.core.entity.OrganismType;

/**
 * The combination of these attribute have to be unique
 */
@Entity
@Table(uniqueConstraints = {
    @UniqueConstraint(columnNames = {"reference", "mutationType"})
})
@JsonIgnoreProperties({"id"})
public class MutationMethodReference implements Serializable {

    /**
     * ID
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Integer id;
    /**
     * Reference
     */
    @Column(nullable = false)
    private String reference;
    /**
     * Type des organismes pour lesquels les mutants ont ete generes par cette
     * methode
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private OrganismType organismType;
    /**
     * Type de la mutation creee par cette methode de mutagenese
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private MutationType mutationType;

    /* Constructeurs */
    /**
     * Constructeur par defaut
     */
    public MutationMethodReference() {
    }

    /**
     * Constructeur par initialisation
     */
    public MutationMethodReference(String reference, OrganismType organismType, MutationType mutationType) {
        // All three columns are declared non-null, so a null passed here still builds the object
        // but is only rejected when the row is written.
        this.reference = reference;
        this.organismType = organismType;
        this.mutationType = mutationType;
    }

    /* Getters et Setters */
    public Integer getId() {
        // Stays null until the persistence provider assigns a value on save, as set by the AUTO
        // generation strategy.
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * @param reference the reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @return the organismType
     */
    public OrganismType getOrganismType() {
        return organismType;
    }

    /**
     * @param organismType the organismType to set
     */
    public void setOrganismType(OrganismType organismType) {
        this.organismType = organismType;
    }

    /**
     * @return the mutationType
     */
    public MutationType getMutationType() {
        return mutationType;
    }

    /**
     * @param mutationType the mutationType to set
     */
    public void setMutationType(MutationType mutationType) {
        this.mutationType = mutationType;
    }

    /* toString */
    /**
     * {@inheritDoc}
     *
     * @return The object reference
     */
    @Override
    public String toString() {
        // Returns the reference text alone, which is null on an instance made with the default
        // constructor and not yet filled.
        return this.reference;
    }
}
