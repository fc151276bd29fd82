/*
 * Reports and switches the NDMP daemon on a filer by running "ndmpd" commands. getEnabled returns
 * true in echo mode and otherwise checks whether the status reply begins with "ndmpd ON.".
 * setEnabled has no echo branch and judges the reply of "ndmpd on" or "ndmpd off". Each call
 * builds its own CommandModule from the inherited connection fields.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class NDMPDCmdModule extends CommandModule {

	public NDMPDCmdModule() {

		// throwaway instances, results unused
		CommandModule temp;
		temp = new CommandModule();
		CmdParserException temp2;
		temp2 = new CmdParserException();		
	}

	public NDMPDCmdModule(String x) {
		super(x);
	}

	public NDMPDCmdModule(String f, String l, String r, String p, boolean e) {
		super(f,l,r,p,e);
	}

	public boolean getEnabled() throws CmdParserException,
	                                        AuthException,
                                                UnknownHostException,
                                                IOException {

		if (echoMode) return true;

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("ndmpd status");

		output = output.trim();
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'ndmpd status'");
		}

		// Only a reply beginning with that exact text counts as enabled; any other non-empty reply
		// means off.
		return output.startsWith("ndmpd ON.");
	}

	public void setEnabled(boolean enable) throws CmdParserException,
	                                        AuthException,
                                                UnknownHostException,
                                                IOException {
		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("ndmpd "+(enable?"on":"off"));

		output = output.trim();
		// Turning on requires the exact reply "NDMP server is running."; turning off accepts any
		// other reply, including none, and fails only if that text appears.
		if (output.equals("NDMP server is running.") != enable) {
			throw new CmdParserException("Error occured running 'ndmpd "+
		                                     (enable?"on":"off")+"'");
		}
	}

}
