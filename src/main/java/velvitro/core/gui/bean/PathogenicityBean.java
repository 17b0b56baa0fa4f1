/*
 * Form bean for a pathogenicity entry, with a required name plus an id and a mutation count that
 * are not validated.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class PathogenicityBean {
	private Integer id;
	@NotNull(message = "{PathogenicityBean.nameIsRequired}")
	@Size(min = 1, message = "{PathogenicityBean.nameIsRequired}")
	private String name;
	private Integer numberOfMutations;

	public PathogenicityBean() {

	}

	/**
	 * Sets only the name, so the id and the count stay null.
	 */
	public PathogenicityBean(String name) {
		super();
		this.name = name;
	}

	public PathogenicityBean(Integer id, String name, Integer numberOfMutations) {
		super();
		this.id = id;
		this.name = name;
		this.numberOfMutations = numberOfMutations;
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

	public Integer getNumberOfMutations() {
		return numberOfMutations;
	}

	public void setNumberOfMutations(Integer numberOfMutations) {
		this.numberOfMutations = numberOfMutations;
	}

}
