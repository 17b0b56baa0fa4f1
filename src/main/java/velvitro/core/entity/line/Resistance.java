/*
 * JPA lookup entity made of a generated id and one name that must be present and unique.
 */
package velvitro.core.entity.line;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Resistance used during a transgenesis to make the mutant. The name is unique.
 */
@Entity
public class Resistance implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * Both rules are schema constraints and the setter checks nothing, so a null or repeated name
     * fails only when flushed.
     */
    @Column(nullable=false, unique=true)
    private String name;

    public Resistance()
    {
        super();
    }

    /**
     * The id stays null until persist.
     */
    public Resistance(String name)
    {
        super();
        this.name = name;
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

}
