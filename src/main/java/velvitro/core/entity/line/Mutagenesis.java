/*
 * Records that a line was produced by mutagenesis of a required mother line, optionally naming the
 * biological entity treated and a comment. The produced line is the inverse side of
 * Line.mutagenesis, so Line's mutagenesis_id column stores that link, while motherLine is owned
 * here through the line_id column; several records may point to the same mother line.
 */
package velvitro.core.entity.line;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import velvitro.core.entity.biologicalentity.BiologicalEntity;

@Entity
public class Mutagenesis implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    @Column(nullable=true)
    private String comment;

    @ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="biologicalEntity_id")
    private BiologicalEntity biologicalEntity;

    /**
     * Despite its name, line_id holds the mother line, not the produced one.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="line_id")
    private Line motherLine;

    @OneToOne(fetch=FetchType.LAZY, optional=false, mappedBy="mutagenesis")
    private Line generatedLine;

    /**
     * No-argument constructor for the persistence provider; all fields start null.
     */
    public Mutagenesis()
    {
        super();
    }

    /**
     * Sets both ends; the link to generatedLine is only stored once generatedLine.setMutagenesis
     * receives this object.
     */
    public Mutagenesis(Line motherLine, Line generatedLine)
    {
        super();
        this.motherLine = motherLine;
        this.generatedLine = generatedLine;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public BiologicalEntity getBiologicalEntity()
    {
        return biologicalEntity;
    }

    public void setBiologicalEntity(BiologicalEntity biologicalEntity)
    {
        this.biologicalEntity = biologicalEntity;
    }

    public Line getMotherLine()
    {
        return motherLine;
    }

    public void setMotherLine(Line motherLine)
    {
        this.motherLine = motherLine;
    }

    public Line getGeneratedLine()
    {
        return generatedLine;
    }

    public void setGeneratedLine(Line generatedLine)
    {
        this.generatedLine = generatedLine;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

}
