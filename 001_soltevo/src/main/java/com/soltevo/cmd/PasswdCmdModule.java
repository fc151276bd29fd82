/*
 * Changes the login password on the filer by running "passwd" with the current password from the
 * inherited field and the new one as arguments. Empty output means success. Output containing
 * "Sorry" raises AuthException, and any other output becomes a CmdParserException. The inherited
 * password field is not updated afterwards.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class PasswdCmdModule extends CommandModule {

	public PasswdCmdModule() {

		// throwaway instances, results unused
		CommandModule temp;
		temp = new CommandModule();
		CmdParserException temp2;
		temp2 = new CmdParserException();		
	}

	public PasswdCmdModule(String x) {
		super(x);
	}

	public PasswdCmdModule(String f, String l, String r, String p, boolean e) {
		super(f,l,r,p,e);
	}

	public void changePassword(String npassword) throws CmdParserException,
	                                   AuthException,
					   UnknownHostException,
					   IOException {
		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String args[] = new String[2];

		args[0] = password;
		args[1] = npassword;
		String output = cmd.executevHidden("passwd",args);

		// any output means the change failed
		output = output.trim();
		if (output.length() > 0) {
			// a rejected old password is reported with "Sorry"
			if (output.indexOf("Sorry") != -1) {
				throw new AuthException();
			} else {
			    throw new CmdParserException(output);
			}
  		}
	}
}
