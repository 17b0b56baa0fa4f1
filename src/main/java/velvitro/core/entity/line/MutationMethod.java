/*
 * JPA entity for a mutation method, stored by name with the organism type and mutation type it
 * applies to. The table constraint makes name and mutation type unique together, so one name may
 * recur once per mutation type, and the organism type plays no part in it. Both enums are saved by
 * constant name, so a renamed constant no longer matches rows already stored.
 */
package velvitro.core.entity.line;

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
 * Method used to generate a mutation. A method is unique for a name and a mutation type.
 */
@Entity
@Table(uniqueConstraints=@UniqueConstraint(columnNames={"name", "mutationType"}))
public class MutationMethod implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    // Required; a second row with the same name and the same mutationType fails at insert.
    @Column(nullable=false)
    private String name;

    /**
     * Type of the organisms the method is used on.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable=false)
    private OrganismType organismType;

    /**
     * Type of the mutations the method creates.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable=false)
    private MutationType mutationType;

    public MutationMethod()
    {
        super();
    }

    // Sets all three required columns; the id stays null until persist.
    public MutationMethod(String name, OrganismType organismType, MutationType mutationType)
    {
        super();
        this.name = name;
        this.organismType = organismType;
        this.mutationType = mutationType;
    }

    // Shows only the name, so two methods that share a name look alike.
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

    public MutationType getMutationType()
    {
        return mutationType;
    }

    public void setMutationType(MutationType mutationType)
    {
        this.mutationType = mutationType;
    }

}
