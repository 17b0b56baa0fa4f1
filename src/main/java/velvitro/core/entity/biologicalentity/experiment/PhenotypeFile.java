/*
 * Persistent file attached to a Phenotyping experiment, holding the file's name and full byte
 * content. Each file belongs to exactly one Phenotyping, which cascades saves and deletes to it,
 * while the foreign key column is held here. JSON output leaves out both the id and the back link,
 * which avoids a loop through Phenotyping.
 */
package velvitro.core.entity.biologicalentity.experiment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import gipse.core.utils.entity.FileConstraint;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * Ignoring "phenotyping" stops recursion, because Phenotyping serialises its files; after reading
 * JSON the link must be set again with setPhenotyping.
 */
@JsonIgnoreProperties({"id", "phenotyping"})
@Entity
public class PhenotypeFile implements Serializable{
	
	// Attributes
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
  	private Integer id;
	@Column (nullable = false)
	private String fileName;

	// Content is loaded with the entity, so fetching a list of files reads every blob; the column
	// is declared as LONGBLOB with a length of 10,000,000 bytes.
	@Lob
	@Basic( fetch = FetchType.EAGER )
	@Column(length=10000000, columnDefinition = "LONGBLOB", nullable = false)
	private byte[] file;
	
	@Transient
	public static FileConstraint fileConstraint;
	
	// Required owning side of the relation mapped by Phenotyping.phenotypeFiles; no join column
	// name is given, so the provider derives one.
	@ManyToOne(fetch=FetchType.LAZY, optional=false)
    private Phenotyping phenotyping;
	
	@Transient
	public static FileConstraint phenotypeFileConstraint;
	
	
	// Constructor
  public PhenotypeFile() {
  }
  
  // Keeps the array reference as passed, so later changes to the caller's array show up in this
  // entity.
  public PhenotypeFile(String fileName, byte[] file, Phenotyping phenotyping) {
  	this.fileName = fileName;
  	this.file = file;
  	this.phenotyping = phenotyping;
  }
  
	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName=fileName;
	}
  
	public byte[] getFile()
	{
		return file;
	}
	 
	public void setFile(byte[] file)
	{
		this.file=file;
	}
	
	public Integer getId() {
 		return id;
 	}
 	
	public void setId(Integer id) {
  	this.id = id;
  }
  
	public Phenotyping getPhenotyping() {
  		return phenotyping;
  	}
  
  public void setPhenotyping(Phenotyping phenotyping) {
  		this.phenotyping = phenotyping;
  	}
  
  // Returns null when no file name has been set.
  @Override
  public String toString() {
      return this.fileName;
  }
	 
}
