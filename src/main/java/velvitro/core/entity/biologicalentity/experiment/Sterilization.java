/*
 * Experiment subclass holding an optional sterilization date alongside the shared notebook
 * reference and person.
 */
package velvitro.core.entity.biologicalentity.experiment;

import gipse.core.utils.entity.StringConstraint;

import java.util.Date;

import javax.persistence.Transient;

import velvitro.core.entity.Experiment;

public class Sterilization extends Experiment {
	// Attributes
	private Date date;

	@Transient
	public static StringConstraint laboratoryNotebookReferenceConstraint;

	// Constructor
	public Sterilization() {
	}

	// Getters/Setters
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date=date;
	}
}
