/*
 * Plain form object carrying a mutation method's values, with Bean Validation annotations that a
 * validator checks on request. It has no link to the MutationMethod entity, and each violation
 * message is a key in braces that the validator resolves from its bundle.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.MutationType;

/**
 * Name, organismType and mutationType are constrained, so only the id may be null.
 */
public class MutationMethodBeanLight {
	/**
	 * Unconstrained; null marks a method not yet saved.
	 */
	private Integer id;
	/**
	 * A null or empty name fails with one shared message key. There is no maximum length.
	 */
	@NotNull(message = "{MutationMethodBeanLight.nameIsRequired}")
	@Size(min = 1, message = "{MutationMethodBeanLight.nameIsRequired}")
	private String name;
	/**
	 * Checked for null only; nothing here enforces the entity's unique pair of name and mutation
	 * type.
	 */
	@NotNull(message = "{MutationMethodBeanLight.organismTypeIsRequired}")
	private OrganismType organismType;
	@NotNull(message = "{MutationMethodBeanLight.mutationTypeIsRequired}")
	private MutationType mutationType;

	public MutationMethodBeanLight() {

	}

	/**
	 * Nothing is checked here. The constraints apply only when a validator is run on the bean.
	 */
	public MutationMethodBeanLight(Integer id, String name, OrganismType organismType, MutationType mutationType) {
		super();
		this.id = id;
		this.name = name;
		this.organismType = organismType;
		this.mutationType = mutationType;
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
