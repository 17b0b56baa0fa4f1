/*
 * Records the genotyping experiment of a mutation as an Experiment subclass in its own table,
 * joined on the shared id and marked MG. It keeps a protocol as text of up to 20000 characters.
 * Optionally it also keeps the protocol as a file: the raw bytes go in a LONGBLOB column fetched
 * eagerly with the entity, and the file name is kept separately. The bytes and the name are
 * independent fields, so callers must set both together to keep them matching. The static
 * constraints are not persisted.
 */
package velvitro.core.entity.line.experiment;

import com.fasterxml.jackson.annotation.JsonCreator;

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
 * The genotyping of a mutation lines analyse the genome. Thiss service
 * generally allows to identify the mutation by genome comparison with controls,
 * possibly by sequencing the gene of interest or, more recently, by sequencing
 * the entire genome (high-throughput sequencing, TILLING).
 */
@Entity
@DiscriminatorValue("MG")
@PrimaryKeyJoinColumn(name = "id")
public class MutationGenotyping extends Experiment {

    /*------------------ Attributes -------------------------------*/
    /**
     * Protocol
     */
    @Column(nullable = true, length = 20000)
    private String protocol;
    /* Constraint */
    /**
     * Constraint on content of Protocol field
     */
    @Transient
    public static StringConstraint protocolConstraint;

    /**
     * Optional file containing protocol (PDF...)
     */
    @Lob
    @Basic(fetch = FetchType.EAGER)
    @Column(length = 10000000, columnDefinition = "LONGBLOB", nullable = true)
    private byte[] protocolFile;

    /**
     * Name of the optional file containing protocol
     */
    @Column(nullable = true, unique = false)
    private String protocolFileName;
    /* Constraint on content of protocolFile field */
    @Transient
    public static FileConstraint protocolFileConstraint;

    /**
     * Constraint on content of laboratory notebook reference field
     */
    @Transient
    public static StringConstraint laboratoryNotebookReferenceConstraint;

    /*------------------ Constructors and getters and setters -----------*/
    /**
     * CONSTRUCTOR by default
     */
    @JsonCreator
    public MutationGenotyping() {
    }

    /**
     * Return protocole
     *
     * @return the protocole
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Define protocole
     *
     * @param protocole Protocole to define
     */
    public void setProtocol(String protocole) {
        this.protocol = protocole;
    }

    /**
     * Return protocol file
     *
     * @return the protocole file
     */
    public byte[] getProtocolFile() {
        // Returns the stored array itself, not a copy, so writing into it changes the entity's
        // data.
        return protocolFile;
    }

    /**
     * Define protocole file
     *
     * @param protocolFile Protocole to define
     */
    public void setProtocolFile(byte[] protocolFile) {
        // Keeps a reference to the caller's array without copying it; null clears the file but
        // leaves the file name as it was.
        this.protocolFile = protocolFile;
    }

    /**
     * Return protocol file name
     *
     * @return the protocole file name
     */
    public String getProtocolFileName() {
        return protocolFileName;
    }

    /**
     * Define protocole file name
     *
     * @param protocolFileName file name
     */
    public void setProtocolFileName(String protocolFileName) {
        this.protocolFileName = protocolFileName;
    }

    @Override
    public String toString() {
        // Yields the protocol text, or null when none was set, even if a protocol file is present.
        return protocol;

    }
}
