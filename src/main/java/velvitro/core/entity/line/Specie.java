/*
 * JPA entity for a species with a unique name, an organism type saved by constant name, and an
 * optional one-to-one set of seed batch alarms. The alarms' foreign key lives in this table and is
 * unique, so one alarms row can belong to at most one species.
 */
package velvitro.core.entity.line;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;

/**
 * Specie of lines and ecotypes. The name is unique.
 */
@Entity
public class Specie implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * Unique across species; a duplicate fails at the database, not in setName.
     */
    @Column(nullable=false, unique=true)
    private String name;

    /**
     * Required and stored as the constant's name, so renaming an OrganismType constant no longer
     * matches stored rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable=false)
    private OrganismType organismType;

    /**
     * Seed batch alarms of the specie, one set per specie. Saving the specie saves its alarms
     * (new or edited), and deleting the specie deletes them.
     */
    @OneToOne(fetch=FetchType.LAZY, optional=true, cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REMOVE})
    @JoinColumn(name="seedBatchAlarms_id", unique=true)
    private SeedBatchAlarms seedBatchAlarms;

    public Specie()
    {
        super();
    }

    /**
     * seedBatchAlarms may be null because the link is optional; a new alarms object passed here is
     * inserted when the species is persisted.
     */
    public Specie(String name, OrganismType organismType, SeedBatchAlarms seedBatchAlarms)
    {
        super();
        this.name = name;
        this.organismType = organismType;
        this.seedBatchAlarms = seedBatchAlarms;
    }

    /**
     * Null until a name is set.
     */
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

    public OrganismType getOrganismType()
    {
        return organismType;
    }

    public void setOrganismType(OrganismType organismType)
    {
        this.organismType = organismType;
    }

    public SeedBatchAlarms getSeedBatchAlarms()
    {
        return seedBatchAlarms;
    }

    public void setSeedBatchAlarms(SeedBatchAlarms seedBatchAlarms)
    {
        this.seedBatchAlarms = seedBatchAlarms;
    }

}
