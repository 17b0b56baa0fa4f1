/*
 * Records the sequencing experiment of a mutation as an Experiment subclass in its own table,
 * joined on the shared id and marked MS. The sequence is kept as text of up to 20000 characters
 * and may also come as a file. That file is stored as raw bytes in an eagerly fetched LONGBLOB,
 * with its name in a separate column, so loading the entity loads the file bytes too. No
 * constructor is declared, so the implicit public no-argument one is what the persistence provider
 * uses.
 */
package velvitro.core.entity.line.experiment;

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

/**
 * The genotyping mutation lines analyse the genome in order to : identify the
 * mutation by genome comparison with controls, sequencing the gene of interest
 * or high-throughput sequencing.
 */
@Entity
@DiscriminatorValue("MS")
@PrimaryKeyJoinColumn(name = "id")
public class MutationSequencing extends Experiment {

    /*------------------ Attributes -------------------------------*/
    /**
     * Sequence (string)
     */
    @Column(nullable = true, length = 20000)
    private String sequence;
    /* Constraint */
    /**
     * Constraint on content of Sequence (string) field
     */
    @Transient
    public static StringConstraint sequenceConstraint;

    /**
     * Optional file containing Sequence (text)
     */
    @Lob
    @Basic(fetch = FetchType.EAGER)
    @Column(length = 10000000, columnDefinition = "LONGBLOB", nullable = true)
    private byte[] sequenceFile;

    /**
     * Name of the optional file containing sequence
     */
    @Column(nullable = true, unique = false)
    private String sequenceFileName;
    /* Constraint on content of sequenceFile field */
    @Transient
    public static FileConstraint sequenceFileConstraint;

    /**
     * Constraint on content of laboratory notebook reference field
     */
    @Transient
    public static StringConstraint laboratoryNotebookReferenceConstraint;

    /*------------------ Getters and setters -----------*/
    /**
     * Return sequence
     *
     * @return the sequence
     */
    public String getSequence() {
        return sequence;
    }

    /**
     * Define sequence
     *
     * @param sequence Sequence to define
     */
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Return sequence file
     *
     * @return the sequence file
     */
    public byte[] getSequenceFile() {
        // Returns the stored array itself rather than a copy, so changes to it reach the entity.
        return sequenceFile;
    }

    /**
     * Define sequence file
     *
     * @param sequenceFile Sequence file to define
     */
    public void setSequenceFile(byte[] sequenceFile) {
        // The file name is not derived from these bytes; keep setSequenceFileName in step when the
        // file is replaced.
        this.sequenceFile = sequenceFile;
    }

    /**
     * Return sequence file name
     *
     * @return the sequence file name
     */
    public String getSequenceFileName() {
        return sequenceFileName;
    }

    /**
     * Define sequence file name
     *
     * @param sequenceFileName file name
     */
    public void setSequenceFileName(String sequenceFileName) {
        this.sequenceFileName = sequenceFileName;
    }

    @Override
    public String toString() {
        // Yields only the sequence text, which is null if just a file was supplied.
        return sequence;

    }
}
