/*
 * Abstract JPA root of a joined hierarchy. The id is generated here and reused as the key of each
 * subclass row, while each subclass keeps its identifier string behind the two abstract accessors,
 * so callers can read or set it on any entity without knowing the concrete class.
 */
package velvitro.core.entity.biologicalentity;

import java.io.Serializable;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

/**
 * Root of the biological entities (plants, seed batches, and the unmapped moss classes).
 * Joined inheritance: each subclass table shares its primary key "id" with this table, and the
 * biologicalEntityType column holds the subclass discriminator value ("PL" for Plant, "SB" for
 * SeedBatch). The id is kept in JSON, as plants are matched by it on import.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "biologicalEntityType", length = 10)
public abstract class BiologicalEntity implements Serializable {

	/**
	 * Assigned by the persistence provider on first persist; AUTO lets the provider choose the
	 * generator.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	// Protected no-argument constructor for JPA, Jackson and the subclasses.
	protected BiologicalEntity() {
		super();
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Setting null makes the next persist create a new row, as the duplicate actions do.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The identifier is stored by each subclass.
	 */
	public abstract String getIdentifier();

	/**
	 * Each subclass keeps the value in its own field, so a class without a persistence mapping,
	 * such as CapsuleBatch, still supports it.
	 */
	public abstract void setIdentifier(String identifier);

}
