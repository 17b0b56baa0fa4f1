/*
 * Carries the fields of a line form and links directly to person, ecotype and species entities.
 * Bean Validation checks only the text fields.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.Person;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Specie;

public class LineBeanLight {
	private Person person;
	/**
	 * Two ecotype slots sit side by side, and neither carries a constraint, so either may be null.
	 */
	private Ecotype ecotype1;
	private Ecotype ecotype2;
	private Specie specie;

	@NotNull(message = "{LineBeanLight.nameIsRequired}")
	@Size(min = 1, max = 255, message = "{LineBeanLight.nameIncorrectSize}")
	private String name;

	@Size(min = 1, max = 255, message = "{LineBeanLight.sourceIncorrectSize}")
	private String source;
	private Boolean mta;

	/**
	 * As with source, an absent reference passes, but an empty one fails the minimum of 1.
	 */
	@Size(min = 1, max = 255, message = "{LineBeanLight.articleReferenceIncorrectSize}")
	private String articleReference;

	public LineBeanLight() {
	}

	/**
	 * Assigns each argument as given, with no checks. Validation happens only when a validator is
	 * run on the bean.
	 */
	public LineBeanLight(String name, Person person, Ecotype ecotype1, Ecotype ecotype2, Specie specie, String source,
			Boolean mta, String articleReference) {
		super();
		this.name = name;
		this.person = person;
		this.ecotype1 = ecotype1;
		this.ecotype2 = ecotype2;
		this.specie = specie;
		this.source = source;
		this.mta = mta;
		this.articleReference = articleReference;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public Ecotype getEcotype1() {
		return ecotype1;
	}

	public void setEcotype1(Ecotype ecotype1) {
		this.ecotype1 = ecotype1;
	}

	public Ecotype getEcotype2() {
		return ecotype2;
	}

	public void setEcotype2(Ecotype ecotype2) {
		this.ecotype2 = ecotype2;
	}

	public Specie getSpecie() {
		return specie;
	}

	public void setSpecie(Specie specie) {
		this.specie = specie;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Boolean getMta() {
		return mta;
	}

	public void setMta(Boolean mta) {
		this.mta = mta;
	}

	public String getArticleReference() {
		return articleReference;
	}

	public void setArticleReference(String articleReference) {
		this.articleReference = articleReference;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
