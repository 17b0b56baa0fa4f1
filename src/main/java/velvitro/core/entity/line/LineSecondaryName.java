/*
 * JPA entity storing one additional name of a line in its own row, with a generated id and a
 * required many-to-one link back to that line.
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
 * Secondary name of a line. This side owns the link (line_id) that Line.lineSecondaryNames maps
 * back to.
 */
@Entity
public class LineSecondaryName implements Serializable
{

    /**
     * Null on new objects until persist, when the provider fills it using the generator it picks
     * for AUTO.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * The schema alone requires this; setName accepts null, and the failure appears only at flush.
     */
    @Column(nullable=false)
    private String name;

    /**
     * Name constraint.
     */
    @Transient
    public static StringConstraint nameConstraint;

    /**
     * No constructor sets the line, so call setLine before persisting, or the optional=false link
     * rejects the row.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="line_id")
    private Line line;

    public LineSecondaryName()
    {
        super();
    }

    /**
     * Returns null while no name is set.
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

    public Line getLine()
    {
        return line;
    }

    public void setLine(Line line)
    {
        this.line = line;
    }

}
