/*
 * JPA entity for an application user: a login that the schema keeps unique, a required password
 * string and a required profile. The profile is stored under its enum constant name, so renaming a
 * UserProfile constant leaves stored rows that no longer match.
 */
package velvitro.core.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Application user. The login is unique; the password is stored as its SHA-1 hex digest.
 */
@Entity
public class User implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	@Column(nullable = false, unique = true)
	private String login;

	@Column(nullable = false)
	private String password;

	@Enumerated(EnumType.STRING)
	@Column(nullable = false)
	private UserProfile profile;

	public User() {
		super();
	}

	/**
	 * Stores the password string exactly as given; no hashing happens here.
	 */
	public User(String login, String password, UserProfile profile) {
		super();
		this.login = login;
		this.password = password;
		this.profile = profile;
	}

	@Override
	public String toString() {
		// Shows the login, for example in lists of users.
		return login;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UserProfile getProfile() {
		return profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

}
