/*
 * Adds an activation flag and counts of lines and experiments to the person bean. The first and
 * last names live in the light base class.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;

public class PersonBean extends PersonBeanLight {

	@NotNull
	Boolean activated;

	Integer numberOfLines;
	Integer numberOfExperiments;

	public PersonBean() {

	}

	/**
	 * Passes a null id for a person not yet stored, and both counts stay null.
	 */
	public PersonBean(String firstName, String lastName, Boolean activated) {
		super(null, firstName, lastName);
		this.activated = activated;
	}

	public PersonBean(Integer id, String firstName, String lastName, Boolean activated, Integer numberOfLines,
			Integer numberOfExperiments) {
		super(id, firstName, lastName);
		this.activated = activated;
		this.numberOfLines = numberOfLines;
		this.numberOfExperiments = numberOfExperiments;
	}

	public Boolean getActivated() {
		return activated;
	}

	public void setActivated(Boolean activated) {
		this.activated = activated;
	}

	public Integer getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(Integer numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	public Integer getNumberOfExperiments() {
		return numberOfExperiments;
	}

	public void setNumberOfExperiments(Integer numberOfExperiments) {
		this.numberOfExperiments = numberOfExperiments;
	}
}
