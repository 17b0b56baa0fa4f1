/*
 * JPA entity with a generated id and a required integer version, and no behavior beyond its
 * accessors.
 */
package velvitro.core.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Version of the database schema. The table holds one row, whose version must equal db.version
 * in the application configuration (see CoreDao.checkDBVersion).
 */
@Entity
public class DBConfig implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	/**
	 * Declared NOT NULL in a schema generated from this mapping, so the version must be set before
	 * the row is stored.
	 */
	@Column(nullable = false)
	private Integer version;

	public DBConfig() {
		super();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

}
