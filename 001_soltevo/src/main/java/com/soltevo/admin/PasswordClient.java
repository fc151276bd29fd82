package com.soltevo.admin;

/**
A callback interface to be notified when the password is
available.
@see PasswordManager
*/
public interface PasswordClient {
	/**
	Notify the client that the password is available.
	*/
	public void passwordAvailable();
}
