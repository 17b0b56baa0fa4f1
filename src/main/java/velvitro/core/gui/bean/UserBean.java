/*
 * Adds no fields to the user bean, and only its constructors differ. One of them passes a null id
 * for a new user.
 */
package velvitro.core.gui.bean;

import velvitro.core.entity.UserProfile;

public class UserBean extends UserBeanLight {

	public UserBean() {

	}

	public UserBean(String login, String password, UserProfile profile) {
		super(null, login, password, profile);
	}

	public UserBean(Integer id, String login, String password, UserProfile profile) {
		super(id, login, password, profile);
	}
}
