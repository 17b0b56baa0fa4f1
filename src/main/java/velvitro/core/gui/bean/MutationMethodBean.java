/*
 * Adds a mutation count to the mutation method bean. The name, organism type and mutation type
 * live in the light base class.
 */
package velvitro.core.gui.bean;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.MutationType;

public class MutationMethodBean extends MutationMethodBeanLight {

	/**
	 * This field is package-private, unlike the private fields of the other beans, so classes in
	 * this package can read it directly.
	 */
	Integer numberOfMutations;

	public MutationMethodBean() {

	}

	/**
	 * Sends a null id to the base class for a method not yet stored, and the count stays null.
	 */
	public MutationMethodBean(String name, OrganismType organismType, MutationType mutationType) {
		super(null, name, organismType, mutationType);
	}

	public MutationMethodBean(Integer id, String name, OrganismType organismType, MutationType mutationType,
			Integer numberOfMutations) {
		super(id, name, organismType, mutationType);
		this.numberOfMutations = numberOfMutations;
	}

	public Integer getNumberOfMutations() {
		return numberOfMutations;
	}

	public void setNumberOfMutations(Integer numberOfMutations) {
		this.numberOfMutations = numberOfMutations;
	}

}
