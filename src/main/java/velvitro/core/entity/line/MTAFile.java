/*
 * JPA entity keeping one uploaded file of a line in a row linked to that line: the file's name and
 * its full content as bytes. Callers build it from the name and content, attach the line with
 * setLine, then persist. The content is loaded with every read of the row, while the line is
 * fetched lazily.
 */
package velvitro.core.entity.line;

import gipse.core.utils.entity.FileConstraint;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * MTA (material transfer agreement) file of a line. This side owns the link (line_id) that
 * Line.mtaFiles maps back to.
 */
@Entity
public class MTAFile implements Serializable
{

    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;

    @Column(nullable=false)
    private String fileName;

    /**
     * The array is stored and returned as the same reference, so a caller who edits it later
     * changes the entity's content. The declared column length is 10000000.
     */
    @Lob
    @Basic(fetch=FetchType.EAGER)
    @Column(length=10000000, columnDefinition="LONGBLOB", nullable=false)
    private byte[] file;

    /**
     * File constraint.
     */
    @Transient
    public static FileConstraint fileConstraint;

    /**
     * Neither constructor sets it, yet a row without a line is refused.
     */
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="line_id")
    private Line line;

    public MTAFile()
    {
        super();
    }

    // The line is set separately, with setLine.
    public MTAFile(String fileName, byte[] file)
    {
        super();
        this.fileName = fileName;
        this.file = file;
    }

    /**
     * The file name, or null until one is set.
     */
    @Override
    public String toString()
    {
        return fileName;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public byte[] getFile()
    {
        return file;
    }

    public void setFile(byte[] file)
    {
        this.file = file;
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
