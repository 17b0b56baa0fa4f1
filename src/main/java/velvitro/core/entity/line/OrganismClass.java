/*
 * JPA entity that users identify by a unique integer number, which is kept apart from its
 * generated id.
 */
package velvitro.core.entity.line;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Class of the organism a transgenesis works on, identified by its unique number.
 */
@Entity
public class OrganismClass implements Serializable
{

    /**
     * Generated on persist and unrelated to number, so id 1 may carry number 5.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * Required and unique, so saving a second class with number 2 fails at the database.
     */
    @Column(nullable=false, unique=true)
    private Integer number;

    public OrganismClass()
    {
        super();
    }

    /**
     * A null number is accepted here, but the row cannot be saved until setNumber supplies one.
     */
    public OrganismClass(Integer number)
    {
        super();
        this.number = number;
    }

    /**
     * The number as text, for example "2"; empty while no number is set.
     */
    @Override
    public String toString()
    {
        return number == null ? "" : number.toString();
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getNumber()
    {
        return number;
    }

    public void setNumber(Integer number)
    {
        this.number = number;
    }

}
