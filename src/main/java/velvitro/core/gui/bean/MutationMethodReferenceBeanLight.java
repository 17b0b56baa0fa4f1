/*
 * Form object shaped like MutationMethodBeanLight but identified by a reference string instead of
 * a name, with Bean Validation annotations checked only when a validator runs. Each violation
 * message is a key in braces, resolved from the validator's bundle.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.MutationType;

/**
 * Reference, organismType and mutationType are constrained, so only the id may be null.
 */
public class MutationMethodReferenceBeanLight {
	/**
	 * Unconstrained; null stands for a record not yet saved.
	 */
	private Integer id;
	/**
	 * A null or empty reference fails with one shared message key. There is no maximum length.
	 */
	@NotNull(message = "{MutationMethodReferenceBeanLight.referenceIsRequired}")
	@Size(min = 1, message = "{MutationMethodReferenceBeanLight.referenceIsRequired}")
	private String reference;
	/**
	 * Both enum fields are checked only for null, each with its own message key.
	 */
	@NotNull(message = "{MutationMethodReferenceBeanLight.organismTypeIsRequired}")
	private OrganismType organismType;
	@NotNull(message = "{MutationMethodReferenceBeanLight.mutationTypeIsRequired}")
	private MutationType mutationType;

	public MutationMethodReferenceBeanLight() {

	}

	/**
	 * Nothing is checked here. The constraints apply only when a validator is run on the bean.
	 */
	public MutationMethodReferenceBeanLight(Integer id, String reference, OrganismType organismType,
			MutationType mutationType) {
		super();
		this.id = id;
		this.reference = reference;
		this.organismType = organismType;
		this.mutationType = mutationType;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public OrganismType getOrganismType() {
		return organismType;
	}

	public void setOrganismType(OrganismType organismType) {
		this.organismType = organismType;
	}

	public MutationType getMutationType() {
		return mutationType;
	}

	public void setMutationType(MutationType mutationType) {
		this.mutationType = mutationType;
	}

}
