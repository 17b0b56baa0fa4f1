/*
 * Abstract persistent root for the mutations carried by a line, stored with joined inheritance and
 * told apart by mutationType, with the subclass written as "@class" in JSON. The database keeps
 * each designation unique within one line through the unique pair (designation, line_id). Each
 * mutation owns one required MutationSequencing and one MutationGenotyping, persisted, merged and
 * removed with it, and a set of gene secondary names; genotypings and segregation profilings refer
 * to it and are deleted with it. Its number is its 1-based position among the line's mutations,
 * kept by Line.addMutation and Line.removeMutation. The genotypings and segregationProfilings sets
 * are TreeSets without a comparator, so anything added to them in memory must implement
 * Comparable.
 */
package velvitro.core.entity.line;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import velvitro.core.comparator.GeneSecondaryNameByNameComparator;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;

/**
 * Mutation of a line.
 * Mutation defined by its designation should be unique in a line.
 * Transgenesis and ChemicalPhysicalMutagenesis are subclasses.
 */
@Entity
@Inheritance(strategy=InheritanceType.JOINED)
@DiscriminatorColumn(name = "mutationType", length = 10)
@Table(uniqueConstraints=@UniqueConstraint(columnNames={"designation","line_id"}))
@JsonTypeInfo(
	    use = JsonTypeInfo.Id.CLASS,
	    include = JsonTypeInfo.As.PROPERTY,
	    property = "@class"
	)
@JsonSubTypes({
	  // Type ids come from the class name under Id.CLASS, so these short names do not show in the
	  // JSON.
	  @JsonSubTypes.Type(value = ChemicalPhysicalMutagenesis.class, name = "chemicalPhysicalMutagenesis"),
	  @JsonSubTypes.Type(value = Transgenesis.class, name = "transgenesis")
})
@JsonIgnoreProperties("id")

public abstract class Mutation implements Serializable
{

    // Generated on insert; not read from or written to JSON.
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * Designation of the mutation in the line.
     * Should be unique for the line.
     */
    @Column(nullable=false, length=30)
    private String designation;

    /**
     * Number of the mutation in the line.
     */
    @Column(nullable=false)
    private Integer number;

    /**
     * Mutation description.
     */
    @Column(nullable=true)
    private String description;

    /**
     * Name of the gene when existing, eventually with additional details.
     */
    @Column(nullable=true)
    private String geneName;

    /**
     * Method used to generate the mutation.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="mutationMethod_id")
    private MutationMethod mutationMethod;

    /**
     * Bibliographic reference of the method used to generate the mutation.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="mutationMethodReference_id")
    private MutationMethodReference mutationMethodReference;

    /**
     * Other names of the gene, if known, involved in the mutation.
     */
    @OneToMany(mappedBy="mutation", fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
    @OrderBy("name ASC")
    private Set<GeneSecondaryName> geneSecondaryNames = new TreeSet<>(new GeneSecondaryNameByNameComparator());

    /**
     * MutationSequencing associated to the mutation.
     */
    @OneToOne(fetch=FetchType.LAZY, optional=false, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
    private MutationSequencing mutationSequencing;

    /**
     * MutationGenotyping associated to the mutation.
     */
    @OneToOne(fetch=FetchType.LAZY, optional=false, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
    private MutationGenotyping mutationGenotyping;

    /**
     * Line containing the mutation.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    private Line line;

    /**
     * Set of Genotypings for this mutation.
     */
    @OneToMany(mappedBy="mutation", fetch=FetchType.LAZY, cascade=CascadeType.REMOVE)
    private Set<Genotyping> genotypings = new TreeSet<>();

    /**
     * Set of Segregation Profiling for this mutation.
     */
    @OneToMany(mappedBy="mutation", fetch=FetchType.LAZY, cascade=CascadeType.REMOVE)
    private Set<SegregationProfiling> segregationProfilings = new TreeSet<>();

    // No-argument constructor for the persistence provider and subclass constructors; every field,
    // number included, starts null.
    protected Mutation()
    {
        super();
    }

    // Line.addMutation overwrites the number given here, and this constructor leaves the mutation
    // out of the line's mutations set, so callers add it there themselves when the in-memory set
    // must reflect it.
    public Mutation(MutationGenotyping mutationGenotyping, MutationSequencing mutationSequencing, Integer number, Line line, String designation)
    {
        super();
        this.number = number;
        this.mutationGenotyping = mutationGenotyping;
        this.mutationSequencing = mutationSequencing;
        this.line = line;
        this.designation = designation;
    }

    // Builds "designation (from lineName)", e.g. designation m1 in line L1 gives "m1 (from L1)"; a
    // null designation just drops the first part, giving " (from L1)". line must be set, since
    // toString is called on it directly.
    @Override
    public String toString()
    {
        StringBuilder sb  = new StringBuilder();
        if (designation !=null)
        {
            sb.append(designation);
        }
        sb.append(" (from ");
        // Line.toString returns the line's name, which fills the parentheses.
        sb.append(line.toString());
        sb.append(")");
        return sb.toString();
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getDesignation()
    {
        return designation;
    }

    // At most 30 characters and unique within the line; both are checked by the database, not
    // here.
    public void setDesignation(String designation)
    {
        this.designation = designation;
    }

    public Line getLine()
    {
        return line;
    }

    // Mutation.line owns the link that Line.mutations mirrors, so this call is what stores which
    // line the mutation belongs to.
    public void setLine(Line line)
    {
        this.line = line;
    }

    public Integer getNumber()
    {
        return number;
    }

    // Called by Line when numbering; the column is not nullable, so a number must be set before
    // the row is written.
    public void setNumber(Integer number)
    {
        this.number = number;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getGeneName()
    {
        return geneName;
    }

    public void setGeneName(String geneName)
    {
        this.geneName = geneName;
    }

    public Set<GeneSecondaryName> getGeneSecondaryNames()
    {
        return geneSecondaryNames;
    }

    public void setGeneSecondaryNames(Set<GeneSecondaryName> geneSecondaryNames)
    {
        this.geneSecondaryNames = geneSecondaryNames;
    }

    public MutationMethod getMutationMethod()
    {
        return mutationMethod;
    }

    public void setMutationMethod(MutationMethod mutationMethod)
    {
        this.mutationMethod = mutationMethod;
    }

    public MutationMethodReference getMutationMethodReference()
    {
        return mutationMethodReference;
    }

    public void setMutationMethodReference(MutationMethodReference mutationMethodReference)
    {
        this.mutationMethodReference = mutationMethodReference;
    }

    public MutationSequencing getMutationSequencing()
    {
        return mutationSequencing;
    }

    // This side holds the foreign key and the relation is required, so a null value fails when the
    // row is written.
    public void setMutationSequencing(MutationSequencing mutationSequencing)
    {
        this.mutationSequencing = mutationSequencing;
    }

    public MutationGenotyping getMutationGenotyping()
    {
        return mutationGenotyping;
    }

    public void setMutationGenotyping(MutationGenotyping mutationGenotyping)
    {
        this.mutationGenotyping = mutationGenotyping;
    }

    // Only updates the in-memory set; GeneSecondaryName.mutation holds the stored link, so it must
    // point at this mutation.
    public void addGeneSecondaryName(GeneSecondaryName geneSecondaryName)
    {
        geneSecondaryNames.add(geneSecondaryName);
    }

}
