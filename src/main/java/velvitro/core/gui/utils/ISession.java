/*
 * Holds a UserProfile that callers can read and replace.
 */
package velvitro.core.gui.utils;

import velvitro.core.entity.UserProfile;

public interface ISession {
	
	public UserProfile getUserProfile();
	public void setUserProfile(UserProfile userProfile);

}
