/*
 * JPA entity for an ecotype: a name, an organism type stored under its enum constant name, and a
 * required many-to-one link to a Specie. Name and specie_id are unique together, so the same name
 * can appear under different species but only once within one species. toString returns the name
 * for display.
 */
package velvitro.core.entity.line;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import velvitro.core.entity.OrganismType;

/**
 * Ecotype (genetic material origin) of a specie. An ecotype is unique for a name and a specie.
 */
@Entity
@Table(uniqueConstraints=@UniqueConstraint(columnNames={"name", "specie_id"}))
public class Ecotype implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    @Column(nullable=false)
    private String name;

    // Stored by constant name, so renaming an OrganismType constant leaves stored values that no
    // longer match.
    @Enumerated(EnumType.STRING)
    @Column(nullable=false)
    private OrganismType organismType;

    /**
     * Required. Not cascaded: the specie must already be stored, and saving an ecotype never
     * changes its specie.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="specie_id")
    private Specie specie;

    public Ecotype()
    {
        super();
    }

    // Sets all three required fields and leaves id null until persist assigns it.
    public Ecotype(String name, OrganismType organismType, Specie specie)
    {
        super();
        this.name = name;
        this.organismType = organismType;
        this.specie = specie;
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

    public OrganismType getOrganismType()
    {
        return organismType;
    }

    public void setOrganismType(OrganismType organismType)
    {
        this.organismType = organismType;
    }

    // Fetched lazily, so the result may be a proxy whose fields load on first access, which needs
    // an open persistence context.
    public Specie getSpecie()
    {
        return specie;
    }

    public void setSpecie(Specie specie)
    {
        this.specie = specie;
    }

}
