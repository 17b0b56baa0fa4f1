/*
 * JPA entity holding one downloadable file as bytes with its required file name; toString returns
 * that name.
 */
package velvitro.core.entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * Model of MTA file offered for download. Only the first row is read.
 */
@Entity
public class MTAFileModel implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	@Column(nullable = false)
	private String fileName;

	/**
	 * Eager fetching means that reading a row always loads the full byte content, not only the
	 * name.
	 */
	@Lob
	@Basic(fetch = FetchType.EAGER)
	@Column(length = 10000000, columnDefinition = "LONGBLOB", nullable = false)
	private byte[] file;

	public MTAFileModel() {
		super();
	}

	@Override
	public String toString() {
		return fileName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns the internal array rather than a copy, so any writes to it change this entity's
	 * content.
	 */
	public byte[] getFile() {
		return file;
	}

	/**
	 * Stores the given array reference without copying it.
	 */
	public void setFile(byte[] file) {
		this.file = file;
	}

}
