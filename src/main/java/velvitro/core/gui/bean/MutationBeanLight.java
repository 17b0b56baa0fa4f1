/*
 * Holds the values of a mutation form. It pairs entity references for type, method, resistance and
 * strain with three text fields that are validated.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Strain;

public class MutationBeanLight {
	private MutationType mutationType;

	/**
	 * Designation is the only required field and allows at most 30 characters, fewer than the 255
	 * of the other texts. Null and empty strings are both rejected, each under its own key.
	 */
	@NotNull(message = "{MutationBeanLight.designationIsRequired}")
	@Size(min = 1, max = 30, message = "{MutationBeanLight.designationIncorrectSize}")
	private String designation;

	@Size(min = 1, max = 255, message = "{MutationBeanLight.descriptionIncorrectSize}")
	private String description;

	@Size(min = 1, max = 255, message = "{MutationBeanLight.geneNameIncorrectSize}")
	private String geneName;
	/**
	 * The four entity references carry no constraints, so any of them may be left null.
	 */
	private MutationMethod mutationMethod;
	private Resistance resistance;
	private Strain strain;

	public MutationBeanLight() {
	}

	/**
	 * Stores each argument unchanged and runs no validation.
	 */
	public MutationBeanLight(MutationType mutationType, String designation, String description, String geneName,
			MutationMethod mutationMethod, Resistance resistance, Strain strain) {
		super();
		this.mutationType = mutationType;
		this.designation = designation;
		this.description = description;
		this.geneName = geneName;
		this.mutationMethod = mutationMethod;
		this.resistance = resistance;
		this.strain = strain;
	}

	public MutationType getMutationType() {
		return mutationType;
	}

	public void setMutationType(MutationType mutationType) {
		this.mutationType = mutationType;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGeneName() {
		return geneName;
	}

	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	public MutationMethod getMutationMethod() {
		return mutationMethod;
	}

	public void setMutationMethod(MutationMethod mutationMethod) {
		this.mutationMethod = mutationMethod;
	}

	public Resistance getResistance() {
		return resistance;
	}

	public void setResistance(Resistance resistance) {
		this.resistance = resistance;
	}

	public Strain getStrain() {
		return strain;
	}

	public void setStrain(Strain strain) {
		this.strain = strain;
	}

}
