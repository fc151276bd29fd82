package com.soltevo.admin;

/**
Store the password to be used on future commands for the filer.
*/
public interface PasswordManager
{
	/**
	Get the password that was previously set.
	@param prompt if `true', allow prompting to set the password
	@return the password, or `null' if it could not be determined
	*/
	public String getPassword(boolean prompt);

	/**
	Set the password.
	@param password the password to be set
	*/
	public void setPassword(String password);
}
