/*
 * Form object for a user account, holding a login, a password and a profile, each required by Bean
 * Validation rules that are checked when a validator runs.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import velvitro.core.entity.UserProfile;

/**
 * Login, password and profile are all required, so only the id may be null. The password is the
 * one held by the entity (its SHA-1 hash) once the user is saved.
 */
public class UserBeanLight {
	/**
	 * Unconstrained; null until the user is saved.
	 */
	private Integer id;
	/**
	 * A null or empty login fails with one shared message key. There is no maximum length.
	 */
	@NotNull(message = "{UserBeanLight.loginIsRequired}")
	@Size(min = 1, message = "{UserBeanLight.loginIsRequired}")
	private String login;
	/**
	 * Only presence is checked: any text of at least one character passes, and no format rule
	 * applies.
	 */
	@NotNull(message = "{UserBeanLight.passwordIsRequired}")
	@Size(min = 1, message = "{UserBeanLight.passwordIsRequired}")
	private String password;
	/**
	 * The profile enum is checked only for null.
	 */
	@NotNull(message = "{UserBeanLight.profileIsRequired}")
	private UserProfile profile;

	/**
	 * All fields start null, so immediate validation reports three violations, one per required
	 * field.
	 */
	public UserBeanLight() {

	}

	/**
	 * Nothing is checked here. The constraints apply only when a validator is run on the bean.
	 */
	public UserBeanLight(Integer id, String login, String password, UserProfile profile) {
		super();
		this.id = id;
		this.login = login;
		this.password = password;
		this.profile = profile;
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
