/*
 * JPA entity for a person with a first name, a last name and an activation flag. The schema allows
 * each pair of last name and first name only once, so two people who share both names cannot be
 * stored. toString joins the names for display and skips whichever part is missing.
 */
package velvitro.core.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Person who creates lines or carries out experiments. A person is identified by last name and
 * first name. Only activated persons are offered in the "persons" lists.
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "lastName", "firstName" }))
public class Person implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	@Column(nullable = false)
	private String firstName;

	@Column(nullable = false)
	private String lastName;

	/**
	 * Not nullable: callers unbox it.
	 */
	@Column(nullable = false)
	private Boolean activated;

	public Person() {
		super();
	}

	// Sets the three required columns and leaves id null, so persisting the object inserts a new
	// row.
	public Person(String firstName, String lastName, Boolean activated) {
		super();
		this.firstName = firstName;
		this.lastName = lastName;
		this.activated = activated;
	}

	/**
	 * Full name as shown in combo boxes and messages, for example "John Smith".
	 */
	@Override
	public String toString() {
		// For example, first name null and last name "Smith" gives "Smith", and both null gives
		// the empty string, never "null".
		StringBuilder sb = new StringBuilder();
		if (firstName != null) {
			sb.append(firstName);
		}
		if (lastName != null) {
			// The space is added only when a first name has already been appended, so there is
			// never a leading space.
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(lastName);
		}
		return sb.toString();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Boolean getActivated() {
		return activated;
	}

	public void setActivated(Boolean activated) {
		this.activated = activated;
	}

}
