/*
 * Experiment subclass describing the sequencing of a transgenesis insertion, holding optional
 * sequence text and an optional uploaded file with its name. It declares no constructor, so the
 * default one serves both JPA and Jackson. It is saved and removed together with the
 * TransgenesisLocus that owns it.
 */
package velvitro.core.entity.biologicalentity.experiment;

import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.StringConstraint;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Transient;

import velvitro.core.entity.Experiment;

@Entity
@DiscriminatorValue("TLS")
@PrimaryKeyJoinColumn(name="id")
public class TransgenesisLocusSequencing extends Experiment {
	
	/**
	 * The column is sized for up to 20,000 characters; this class does not check the length.
	 */
	@Column (nullable = true, length=20000)
	private String sequence;
	
	@Transient
	public static StringConstraint sequenceConstraint;
	
    /**
     * Loaded with the entity, so every fetch brings the whole file; sequenceFileName is kept
     * separately and is not tied to the bytes.
     */
    @Lob
	@Basic( fetch = FetchType.EAGER )
	@Column(length=10000000, columnDefinition = "LONGBLOB", nullable = true)
	private byte[] sequenceFile;
    
    /**
     * Explicitly not unique, so two records may carry the same file name.
     */
    @Column (nullable = true, unique=false)
	private String sequenceFileName;
    
    @Transient
	public static FileConstraint sequenceFileConstraint;
    
    @Transient
	public static StringConstraint laboratoryNotebookReferenceConstraint;
	 
	// Getters/Setters
	public String getSequence() {
		return sequence;
	}
	 
	public void setSequence(String sequence) {
		this.sequence=sequence;
	}
	 
	public byte[] getSequenceFile() {
	     return sequenceFile;
	}
	 
	public void setSequenceFile(byte[] file) {
	     this.sequenceFile=file;
	}
	 
	public String getSequenceFileName() {
        return sequenceFileName;
	}
	 
	public void setSequenceFileName(String sequenceFileName) {
        this.sequenceFileName=sequenceFileName;
    }
}
