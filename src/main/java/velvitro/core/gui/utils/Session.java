/*
 * Holds the logged-in user's profile in one volatile field: setUserProfile stores it and
 * getUserProfile returns the last value stored, or null before any login.
 */
package velvitro.core.gui.utils;

import velvitro.core.entity.UserProfile;

/**
 * Session of the logged-in user. Declared as the singleton Spring bean "session"; the login
 * dialog sets the profile once the user is authenticated, and the GUI reads it to allow or deny
 * the administrator features. The profile is null until a user has logged in.
 */
public class Session implements ISession {

	/**
	 * Profile of the logged-in user. Volatile because it is set from the login dialog and read
	 * from other threads (actions, wizards).
	 */
	private volatile UserProfile userProfile;

	public Session() {

	}

	@Override
	public UserProfile getUserProfile() {
		return userProfile;
	}

	@Override
	public void setUserProfile(UserProfile userProfile) {
		// The value is not checked, so passing null clears the profile.
		this.userProfile = userProfile;
	}

}
