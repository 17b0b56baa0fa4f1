/*
 * Extends the strain bean with a mutation count. The base class holds the id and the name.
 */
package velvitro.core.gui.bean;

public class StrainBean extends StrainBeanLight {
	Integer numberOfMutations;

	public StrainBean() {

	}

	/**
	 * Passes a null id for a strain not yet stored and leaves the count null.
	 */
	public StrainBean(String name) {
		super(null, name);
	}

	public StrainBean(Integer id, String name, Integer numberOfMutations) {
		super(id, name);
		this.numberOfMutations = numberOfMutations;
	}

	public Integer getNumberOfMutations() {
		return numberOfMutations;
	}

	public void setNumberOfMutations(Integer numberOfMutations) {
		this.numberOfMutations = numberOfMutations;
	}

}
