/*
 * Abstract persistent root for lines, stored with joined inheritance so each subclass table joins
 * this one and lineType tells them apart; in JSON the subclass is written as an "@class" property.
 * A line carries descriptive fields, two optional binary files with their names, links to species,
 * ecotypes, secondary names, MTA files and its recording person, plus an optional Crossing and an
 * optional Mutagenesis describing how it was made. Child collections start as TreeSets built with
 * comparators and carry @OrderBy for loading. Mutations are numbered by position: addMutation
 * appends the next number and removeMutation closes the gap, keeping numbers 1 to n.
 */
package velvitro.core.entity.line;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.StringConstraint;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Basic;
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
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import velvitro.core.comparator.EcotypeByNameComparator;
import velvitro.core.comparator.LineSecondaryNameByNameComparator;
import velvitro.core.comparator.MTAFileByFileNameComparator;
import velvitro.core.comparator.MutationByNumberComparator;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.moss.MossLine;
import velvitro.core.entity.biologicalentity.plant.PlantLine;

/**
 * Line (mutant or not).
 * MossLine and PlantLine are subclasses.
 */
@Entity
@Inheritance(strategy=InheritanceType.JOINED)
@DiscriminatorColumn(name = "lineType", length = 10)
@JsonTypeInfo(
	    use = JsonTypeInfo.Id.CLASS,
	    include = JsonTypeInfo.As.PROPERTY,
	    property = "@class"
	)
@JsonSubTypes({
	  // With JsonTypeInfo.Id.CLASS the "@class" value is the fully qualified class name, so these
	  // short names are not what appears in the JSON.
	  @JsonSubTypes.Type(value = PlantLine.class, name = "plantLine"),
	  @JsonSubTypes.Type(value = MossLine.class, name = "mossLine")
})
@JsonIgnoreProperties("id")
public abstract class Line implements Serializable
{

    // Generated on insert and excluded from JSON by @JsonIgnoreProperties; setId lets callers set
    // it directly.
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    /**
     * Article-type reference for the line.
     */
    @Column(nullable=true)
    private String articleReference;

    /**
     * Article-type reference for the line constraint.
     */
    @Transient
    public static StringConstraint articleReferenceConstraint;

    /**
     * File associated to the article-type reference of the line 
     */
    @Lob
    @Basic(fetch=FetchType.EAGER)
    @Column(length=10000000, columnDefinition="LONGBLOB", nullable=true)
    private byte[] articleReferenceFile;

    /**
     * Article reference file name
     */
    @Column(nullable=true, unique=false) 
    private String articleReferenceFileName;

    /**
     * File name constraint for the article-reference file.
     */
    @Transient
    public static FileConstraint articleReferenceFileConstraint;

    /**
     * Is there a mta ?
     */
    @Column(nullable=true)
    private Boolean mta;

    /**
     * Mta details.
     */
    @Column(nullable=true)
    private String mtaDetails;

    // MTA files are owned through MTAFile.line and are persisted, merged and removed with the
    // line. A TreeSet drops any element its comparator ranks equal to one already present, so
    // whether two files sharing a name can both be kept depends on MTAFileByFileNameComparator.
    @OneToMany(mappedBy="line", fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
    @OrderBy("fileName")
    private Set<MTAFile> mtaFiles = new TreeSet<>(new MTAFileByFileNameComparator());

    /**
     * MTA details constraint.
     */
    @Transient
    public static StringConstraint mtaDetailsConstraint;

   /**
    * Line name (its primary name), unique.
    */
    @Column(nullable=false, unique=true)
    private String name;

    /**
     * Name constraint.
     */
    @Transient
    public static StringConstraint nameConstraint;

    /**
     * Date at which the line was entered in the data base.
     * TemporalType.DATE -> dates in SQL format (no hours)
     */
    @Temporal(TemporalType.DATE)
    private Date recordDate;

    /**
     * Human-readable source of the line.
     */
    @Column(nullable=true)
    private String source;

    /**
     * Source constraint.
     */
    @Transient
    public static StringConstraint sourceConstraint;

    /**
     * File associated to the source of the line
     */
    @Lob
    @Basic(fetch=FetchType.EAGER)
    @Column(length=10000000, columnDefinition="LONGBLOB", nullable=true)
    private byte[] sourceFile;

    /**
     * Source file name
     */
    @Column(nullable=true, unique=false) 
    private String sourceFileName;

    /**
     * Name constraint for the source file.
     */
    @Transient
    public static FileConstraint sourceFileConstraint;

    /**
     * Specie of the line.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=true)
    @JoinColumn(name="specie_id")
    private Specie specie;

    /**
     * Ecotype(s) (genetic material origin) of the line.
     */
    @ManyToMany(fetch=FetchType.LAZY)
    @JoinTable(name="LineEcotype", 
            joinColumns={@JoinColumn(name="line_id", nullable=false)}, 
            inverseJoinColumns={@JoinColumn(name="ecotype_id", nullable=false)})
    @OrderBy("name")
    private Set<Ecotype> ecotypes = new TreeSet<>(new EcotypeByNameComparator());

    /**
     * Secondary names of the line.
     */
    @OneToMany(mappedBy="line", fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
    @OrderBy("name")
    private Set<LineSecondaryName> lineSecondaryNames = new TreeSet<>(new LineSecondaryNameByNameComparator());

    /**
     * Person who entered the line in the database.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="person_id")
    private Person person;

    /**
     * Set of mutations the line contains.
     */
    @OneToMany(mappedBy="line", fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE})
    @OrderBy("number")
    private Set<Mutation> mutations = new TreeSet<>(new MutationByNumberComparator());

    /**
     * Crossing of the line.
     */
    @OneToOne(fetch=FetchType.LAZY, optional=true, cascade={CascadeType.PERSIST, CascadeType.REMOVE})
    @JoinColumn(name="crossing_id")
    private Crossing crossing;

    /**
     * Mutagenesis of the line.
     */
    @OneToOne(fetch=FetchType.LAZY, optional=true, cascade={CascadeType.PERSIST, CascadeType.REMOVE})
    @JoinColumn(name="mutagenesis_id")
    private Mutagenesis mutagenesis;

    // No-argument constructor for the persistence provider and subclasses; it stamps recordDate
    // with the current time, which a loaded row then overwrites, and only the date part is stored
    // because of TemporalType.DATE.
    protected Line()
    {
        super(); 
        recordDate = new Date();
    }

    // The class is abstract, so this runs only through a subclass constructor; name must be
    // non-null and unique across lines and person is required, both checked only when the row is
    // written.
    public Line(String name, Person person)
    {
        super();
        this.name = name;
        this.person = person;
        recordDate = new Date();
    }

    // Returns the primary name, which is null on an instance built with the no-argument
    // constructor until setName; Mutation.toString embeds this text.
    @Override
    public String toString()
    {  
        return name;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getId()
    {
        return id;
    }

    public String getArticleReference()
    {
        return articleReference;
    }

    public void setArticleReference(String articleReference)
    {
        this.articleReference = articleReference;
    }

    public byte[] getArticleReferenceFile()
    {
        return articleReferenceFile;
    }

    public void setArticleReferenceFile(byte[] articleReferenceFile)
    {
        this.articleReferenceFile = articleReferenceFile;
    }

    public String getArticleReferenceFileName()
    {
        return articleReferenceFileName;
    }

    public void setArticleReferenceFileName(String articleReferenceFileName)
    {
        this.articleReferenceFileName = articleReferenceFileName;
    }

    public Set<Ecotype> getEcotypes()
    {
        return ecotypes;
    }

    // Replaces the whole set, so addEcotype afterwards works on the given set and its own
    // ordering.
    public void setEcotypes(Set<Ecotype> ecotypes)
    {
        this.ecotypes = ecotypes;
    }

    public Set<LineSecondaryName> getLineSecondaryNames()
    {
        return lineSecondaryNames;
    }

    public void setLineSecondaryNames(Set<LineSecondaryName> lineSecondaryNames)
    {
        this.lineSecondaryNames = lineSecondaryNames;
    }

    public Boolean getMta()
    {
        return mta;
    }

    public void setMta(Boolean mta)
    {
        this.mta = mta;
    }

    public String getMtaDetails()
    {
        return mtaDetails;
    }

    public void setMtaDetails(String mtaDetails)
    {
        this.mtaDetails = mtaDetails;
    }

    public Set<Mutation> getMutations()
    {
        return mutations;
    }

    // Replaces the set without renumbering; addMutation numbers from this set's size, so the given
    // set should already be numbered 1 to n.
    public void setMutations(Set<Mutation> mutations)
    {
        this.mutations = mutations;
    }

    public String getName()
    {
        return name;
    }

    // Uniqueness of the name is left to the database constraint, checked when the line is flushed.
    public void setName(String name)
    {
        this.name = name;
    }

    public Person getPerson()
    {
        return person;
    }

    public void setPerson(Person person)
    {
        this.person = person;
    }

    public Date getRecordDate()
    {
        return recordDate;
    }

    public void setRecordDate(Date recordDate)
    {
        this.recordDate = recordDate;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public byte[] getSourceFile()
    {
        return sourceFile;
    }

    public void setSourceFile(byte[] sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public String getSourceFileName()
    {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName)
    {
        this.sourceFileName = sourceFileName;
    }

    public Specie getSpecie()
    {
        return specie;
    }

    public void setSpecie(Specie specie)
    {
        this.specie = specie;
    }

    public Crossing getCrossing()
    {
        return crossing;
    }

    // This side owns the crossing_id column and Crossing.generatedLine only mirrors it, so this
    // call is what stores the link.
    public void setCrossing(Crossing crossing)
    {
        this.crossing = crossing;
    }

    public Mutagenesis getMutagenesis()
    {
        return mutagenesis;
    }

    // Owns the mutagenesis_id column; Mutagenesis.generatedLine is the inverse, so the link is
    // stored from here.
    public void setMutagenesis(Mutagenesis mutagenesis)
    {
        this.mutagenesis = mutagenesis;
    }

    // Only adds to the in-memory set; the row is linked through LineSecondaryName.line, so that
    // field must point at this line for the link to be stored.
    public void addLineSecondaryName(LineSecondaryName lineSecondaryName)
    {
        lineSecondaryNames.add(lineSecondaryName);
    }

    // Numbers the new mutation as the set size plus one before adding it, e.g. with mutations 1, 2
    // and 3 present it gets 4; on an empty set both branches give 1. The number is set first so
    // the TreeSet's comparator places the mutation with its final value. The caller must set the
    // mutation's own line, since Mutation.line holds the stored link.
    public void addMutation(Mutation mutation)
    {
        if (mutations.isEmpty())
        {
            mutation.setNumber(1);
        }
        else
        {
            mutation.setNumber(mutations.size() + 1);
        }
        mutations.add(mutation);
    }

    // Only the in-memory set changes; MTAFile.line holds the stored link, so it must point at this
    // line.
    public void addMTAFile(MTAFile mtaFile)
    {
        mtaFiles.add(mtaFile);
    }

    // Removes the mutation, then renumbers the rest in the set's iteration order starting at 1,
    // e.g. removing 2 from 1, 2, 3, 4 leaves numbers 1, 2, 3. Removal in a TreeSet locates the
    // element through its comparator, not through equals.
    public void removeMutation(Mutation mutation)
    {
        mutations.remove(mutation);
        int number = 1;
        for (Mutation m : mutations)
        {
            m.setNumber(number++);
        }
    }

    public void removeMTAFile(MTAFile mtaFile)
    {
        mtaFiles.remove(mtaFile);
    }

    // Ecotypes are the owning side of the LineEcotype join table here, so adding to this set is
    // enough to store the link row.
    public void addEcotype(Ecotype ecotype)
    {
        ecotypes.add(ecotype);
    }

    public Set<MTAFile> getMtaFiles()
    {
        return mtaFiles;
    }

    public void setMtaFiles(Set<MTAFile> mtaFiles)
    {
        this.mtaFiles = mtaFiles;
    }

}
