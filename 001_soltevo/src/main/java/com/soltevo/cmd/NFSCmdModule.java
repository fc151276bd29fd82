/*
 * Reports and switches the NFS server by running "nfs" commands. getEnabled returns true in echo
 * mode and otherwise requires the trimmed reply to equal "NFS server is running." exactly.
 * setEnabled runs "nfs on" or "nfs off" with no echo branch.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class NFSCmdModule extends CommandModule {

	public NFSCmdModule() {

		// throwaway instances, results unused
		CommandModule temp;
		temp = new CommandModule();
		CmdParserException temp2;
		temp2 = new CmdParserException();		
	}

	public NFSCmdModule(String x) {
		super(x);
	}

	public NFSCmdModule(String f, String l, String r, String p, boolean e) {
		super(f,l,r,p,e);
	}

	public boolean getEnabled() throws CmdParserException,
	                                        AuthException,
                                                UnknownHostException,
                                                IOException {

		if (echoMode) return true;

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("nfs");

		output = output.trim();
		// Empty output is treated as a failed command rather than as a stopped server.
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'nfs'");
		}

		return output.equals("NFS server is running.");
	}

	public void setEnabled(boolean enable) throws CmdParserException,
	                                        AuthException,
                                                UnknownHostException,
                                                IOException {
		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("nfs "+(enable?"on":"off"));

		output = output.trim();
		// For on, the reply must be exactly "NFS server is running."; for off, any other reply,
		// including empty output, is accepted.
		if (output.equals("NFS server is running.") != enable) {
			throw new CmdParserException("Error occured running 'nfs "+
		                                     (enable?"on":"off")+"'");
		}
	}

}
