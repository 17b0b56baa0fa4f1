/*
 * Extends the resistance bean with a mutation count. The base class holds the id and the name.
 */
package velvitro.core.gui.bean;

public class ResistanceBean extends ResistanceBeanLight {
	Integer numberOfMutations;

	public ResistanceBean() {

	}

	/**
	 * Passes a null id for a new resistance and leaves the count unset.
	 */
	public ResistanceBean(String name) {
		super(null, name);
	}

	public ResistanceBean(Integer id, String name, Integer numberOfMutations) {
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
