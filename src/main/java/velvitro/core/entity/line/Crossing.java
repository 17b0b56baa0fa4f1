/*
 * Records a cross between a required male and female parent line and the line it produced,
 * optionally naming the specific biological entity used on each side plus a free-text comment. The
 * link to the produced line is the inverse side of Line.crossing, so the crossing_id column in the
 * Line table is what stores it; setting generatedLine here alone writes nothing. The generated id
 * is left out of JSON in both directions.
 */
package velvitro.core.entity.line;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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
@JsonIgnoreProperties("id")
public class Crossing implements Serializable
{

    /**
     * Assigned by the persistence provider on insert; null before then.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    @Column(nullable=true)
    private String comment;

    @ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="maleBiologicalEntity_id")
    private BiologicalEntity maleBiologicalEntity;

    @ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="femaleBiologicalEntity_id")
    private BiologicalEntity femaleBiologicalEntity;

    /**
     * Both parent lines are required (optional=false), so a crossing must have them set before it
     * is flushed, while the biological entities above may stay null.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="maleLine_id")
    private Line maleLine;

    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="femaleLine_id")
    private Line femaleLine;

    /**
     * Inverse side: mappedBy points at Line.crossing, whose foreign key holds the relation.
     */
    @OneToOne(fetch=FetchType.LAZY, optional=false, mappedBy="crossing")
    private Line generatedLine;

    public Crossing()
    {
    }

    /**
     * Leaves comment and biological entities null; to store the produced-line link, the caller
     * must also pass this crossing to generatedLine.setCrossing.
     */
    public Crossing(Line maleLine, Line femaleLine, Line generatedLine)
    {
        super();
        this.maleLine = maleLine;
        this.femaleLine = femaleLine;
        this.generatedLine = generatedLine;
    }

    public Integer getId()
    {
        return id;
    }

    public BiologicalEntity getFemaleBiologicalEntity()
    {
        return femaleBiologicalEntity;
    }

    public void setFemaleBiologicalEntity(BiologicalEntity femaleBiologicalEntity)
    {
        this.femaleBiologicalEntity = femaleBiologicalEntity;
    }

    public Line getFemaleLine()
    {
        return femaleLine;
    }

    public void setFemaleLine(Line femaleLine)
    {
        this.femaleLine = femaleLine;
    }

    public BiologicalEntity getMaleBiologicalEntity()
    {
        return maleBiologicalEntity;
    }

    public void setMaleBiologicalEntity(BiologicalEntity maleBiologicalEntity)
    {
        this.maleBiologicalEntity = maleBiologicalEntity;
    }

    public Line getMaleLine()
    {
        return maleLine;
    }

    public void setMaleLine(Line maleLine)
    {
        this.maleLine = maleLine;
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
