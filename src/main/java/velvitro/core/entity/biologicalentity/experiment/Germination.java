/*
 * Experiment subclass recording a germination percentage and the date it was measured, both
 * optional, in a table joined to the base experiment by id.
 */
package velvitro.core.entity.biologicalentity.experiment;

import gipse.core.utils.entity.FloatConstraint;
import gipse.core.utils.entity.StringConstraint;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import velvitro.core.entity.Experiment;

@Entity
@DiscriminatorValue("GR")
@PrimaryKeyJoinColumn(name="id")
public class Germination extends Experiment {
	// Attributes
	@Column (nullable = true)
	private Float percent;
	
	/**
	 * Shared static constraint, not a column; nothing in this class applies it, so any Float, null
	 * included, is stored.
	 */
	@Transient
	public static FloatConstraint percentConstraint;

	/**
	 * Stored as a date only, so any time of day in the Date is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	private Date percentDate;
	
	@Transient
	public static StringConstraint laboratoryNotebookReferenceConstraint;
	
	// Constructor
	public Germination() {
	}

	// Getters/Setters
	public Float getPercent() {
		return percent;
	}

	public void setPercent(Float percent) {
		this.percent = percent;
	}
	
	public Date getPercentDate() {
		return percentDate;
	}

	public void setPercentDate(Date percentDate) {
		this.percentDate = percentDate;
	}
}
