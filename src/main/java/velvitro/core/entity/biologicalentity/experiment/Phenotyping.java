/*
 * Experiment subclass recording an observed phenotype as text, plus the set of files attached to
 * it. The files are owned: persisting, merging or removing a phenotyping cascades to them, and
 * each file points back through its phenotyping field, which holds the key. Files are kept in
 * file-name order both in memory and when loaded.
 */
package velvitro.core.entity.biologicalentity.experiment;

import gipse.core.utils.entity.StringConstraint;

import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Transient;

import velvitro.core.comparator.PhenotypeFileByFileNameComparator;
import velvitro.core.entity.Experiment;

@Entity
@DiscriminatorValue("PH")
@PrimaryKeyJoinColumn(name="id")
public class Phenotyping extends Experiment {
	// Attributes
	@Column (nullable = true)
	private String phenotype;
	
	@Transient
	public static StringConstraint phenotypeConstraint;
	
	@Transient
	public static StringConstraint laboratoryNotebookReferenceConstraint;
	
	@OneToMany (mappedBy="phenotyping", fetch = FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
	@OrderBy ("fileName")
	private Set<PhenotypeFile> phenotypeFiles = new TreeSet<PhenotypeFile>(new PhenotypeFileByFileNameComparator());

	// Constructor
	public Phenotyping() {
	}

	// Getters/Setters
	public String getPhenotype() {
		return phenotype;
	}

	public void setPhenotype(String phenotype) {
		this.phenotype=phenotype;
	}

	public Set<PhenotypeFile> getPhenotypeFiles() {
		return phenotypeFiles;
	}

	/**
	 * Replaces the whole collection, and a set passed in keeps its own ordering rather than the
	 * comparator's.
	 */
	public void setPhenotypeFiles(Set<PhenotypeFile> phenotypeFiles) {
		this.phenotypeFiles = phenotypeFiles;
	}
 
	/**
	 * Returns null when no phenotype has been set.
	 */
	@Override
	public String toString() {
	    return this.phenotype;
	}

}
