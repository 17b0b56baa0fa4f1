/*
 * Extends the mutation method reference bean with a mutation count. The reference text, organism
 * type and mutation type stay in the base class.
 */
package velvitro.core.gui.bean;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.MutationType;

public class MutationMethodReferenceBean extends MutationMethodReferenceBeanLight {
	/**
	 * This field is package-private, so code in this package can reach it without the getter.
	 */
	Integer numberOfMutations;

	public MutationMethodReferenceBean() {

	}

	/**
	 * Passes the reference string to the base class with a null id, and numberOfMutations stays
	 * null until it is set.
	 */
	public MutationMethodReferenceBean(String reference, OrganismType organismType, MutationType mutationType) {
		super(null, reference, organismType, mutationType);
	}

	public MutationMethodReferenceBean(Integer id, String reference, OrganismType organismType,
			MutationType mutationType, Integer numberOfMutations) {
		super(id, reference, organismType, mutationType);
		this.numberOfMutations = numberOfMutations;
	}

	public Integer getNumberOfMutations() {
		return numberOfMutations;
	}

	public void setNumberOfMutations(Integer numberOfMutations) {
		this.numberOfMutations = numberOfMutations;
	}

}
