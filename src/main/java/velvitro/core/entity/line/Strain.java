/*
 * JPA lookup entity pairing a generated id with one required, unique name.
 */
package velvitro.core.entity.line;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Strain of the organism used for a transgenesis. The name is unique.
 */
@Entity
public class Strain implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * Only the schema enforces this, so setName accepts a null or already used name and the error
     * comes at flush.
     */
    @Column(nullable=false, unique=true)
    private String name;

    public Strain()
    {
        super();
    }

    /**
     * The id stays null until persist.
     */
    public Strain(String name)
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
