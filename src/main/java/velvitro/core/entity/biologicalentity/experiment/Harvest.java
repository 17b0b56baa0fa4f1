/*
 * Experiment subclass recording an optional harvest date, kept in its own table and joined to the
 * base experiment by id.
 */
package velvitro.core.entity.biologicalentity.experiment;

import gipse.core.utils.entity.StringConstraint;

import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import velvitro.core.entity.Experiment;

/**
 * Rows of this kind carry "HA" in the base table's discriminator column.
 */
@Entity
@DiscriminatorValue("HA")
@PrimaryKeyJoinColumn(name="id")
public class Harvest extends Experiment {
	// Attributes
	@Temporal(TemporalType.DATE)
	private Date date;
	
	@Transient
	public static StringConstraint laboratoryNotebookReferenceConstraint;
	
	// Constructor
	public Harvest() {
	}

	// Getters/Setters
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date=date;
	}
}
