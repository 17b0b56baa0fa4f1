/*
 * Form bean for an organism class, identified by a validated positive number. It also carries an
 * id and a mutation count, neither of which is checked.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class OrganismClassBean {
	private Integer id;
	@NotNull(message = "{OrganismClassBean.numberIsRequired}")
	@Min(value = 1, message = "{OrganismClassBean.numberIsRequired}")
	private Integer number;
	private Integer numberOfMutations;

	public OrganismClassBean() {

	}

	/**
	 * Sets only the number and leaves the id and the count null, as for a class not yet saved.
	 */
	public OrganismClassBean(Integer number) {
		super();
		this.number = number;
	}

	public OrganismClassBean(Integer id, Integer number, Integer numberOfMutations) {
		super();
		this.id = id;
		this.number = number;
		this.numberOfMutations = numberOfMutations;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getNumberOfMutations() {
		return numberOfMutations;
	}

	public void setNumberOfMutations(Integer numberOfMutations) {
		this.numberOfMutations = numberOfMutations;
	}

}
