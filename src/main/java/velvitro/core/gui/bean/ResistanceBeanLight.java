/*
 * Form object for a resistance, carrying an id and a name that Bean Validation checks when a
 * validator runs.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Only name is constrained, so the id may be null.
 */
public class ResistanceBeanLight {
	/**
	 * Unconstrained; null before the resistance is saved.
	 */
	private Integer id;
	/**
	 * A null or empty name fails with one shared message key. There is no maximum length.
	 */
	@NotNull(message = "{ResistanceBeanLight.nameIsRequired}")
	@Size(min = 1, message = "{ResistanceBeanLight.nameIsRequired}")
	private String name;

	public ResistanceBeanLight() {

	}

	/**
	 * Nothing is checked here. The constraints apply only when a validator is run on the bean.
	 */
	public ResistanceBeanLight(Integer id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
