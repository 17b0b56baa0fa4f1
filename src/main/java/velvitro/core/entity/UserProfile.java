/*
 * Access levels for a user: writer, reader or administrator.
 */
package velvitro.core.entity;

public enum UserProfile {
	/** Writer. */
	WRITER, 
	/** Reader. */
	READER, 
	/** Administrator. */
	ADMINISTRATOR 
}
