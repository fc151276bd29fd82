package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

/**
An object that is associated with a setting in a configuration file.
*/
public interface Setting {
	/**
	Load the value from the configuration file and display it.
	@param reset if false, then don't reload if the field is
	already enabled.
	@param prompt if true, prompt if the user needs to log
	in.
	@exception AuthException if the user provided wrong credentials.
	@exception Exception if the value could not be loaded.
	*/
	public void loadValue(boolean reset, boolean prompt)
		throws AuthException, Exception;
}
