/*
 * JPA entity for an additional gene name attached to exactly one Mutation through a required
 * many-to-one link. It also holds a public static StringConstraint that belongs to the class
 * rather than to any row. JPA does not map static fields, and this one stays null until some code
 * assigns it.
 */
package velvitro.core.entity.line;

import gipse.core.utils.entity.StringConstraint;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * Other name of the gene involved in a mutation. This side owns the link (mutation_id) that
 * Mutation.geneSecondaryNames maps back to.
 */
@Entity
public class GeneSecondaryName implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    @Column(nullable=false)
    private String name;

    /**
     * Name constraint.
     */
    @Transient
    public static StringConstraint nameConstraint;

    /**
     * optional=false means every row needs a mutation, so setMutation must be called before the
     * entity is persisted.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="mutation_id")
    private Mutation mutation;

    public GeneSecondaryName()
    {
        super();
    }

    @Override
    public String toString()
    {
        return name;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Fetched lazily, so the returned Mutation may be a proxy that loads on first access inside a
     * persistence context.
     */
    public Mutation getMutation()
    {
        return mutation;
    }

    public void setMutation(Mutation mutation)
    {
        this.mutation = mutation;
    }

}
