/*
 * Form object holding a person's id and names, with Bean Validation rules on both names that are
 * evaluated only when a validator runs.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Only firstName and lastName are constrained, so the id may be null. The CSV import of persons
 * validates this class directly, after turning empty fields into null.
 */
public class PersonBeanLight {
	/**
	 * No constraint; null for a person not yet saved.
	 */
	private Integer id;
	/**
	 * A null or empty first name fails with one shared message key. There is no maximum length.
	 */
	@NotNull(message = "{PersonBeanLight.firstNameIsRequired}")
	@Size(min = 1, message = "{PersonBeanLight.firstNameIsRequired}")
	private String firstName;
	@NotNull(message = "{PersonBeanLight.lastNameIsRequired}")
	@Size(min = 1, message = "{PersonBeanLight.lastNameIsRequired}")
	private String lastName;

	/**
	 * All fields start null, so validating right away yields two violations.
	 */
	public PersonBeanLight() {

	}

	/**
	 * Nothing is checked here. The constraints apply only when a validator is run on the bean.
	 */
	public PersonBeanLight(Integer id, String firstName, String lastName) {
		super();
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
