/*
 * Reads and sets the maximum file count for one volume by running the "maxfiles" command. The
 * volume is fixed at construction: the one given, else the root volume reported by
 * VolumeCmdModule, else "vol0". Both methods build their own CommandModule from the inherited
 * connection fields.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class MaxfilesCmdModule extends CommandModule {

	/**
	 * Set only by the six-argument constructor.
	 */
	String volumeName;

	public MaxfilesCmdModule() {
	
		// throwaway instances, results unused
		CommandModule temp;
		temp = new CommandModule();
		CmdParserException temp2;
		temp2 = new CmdParserException();		
	}

	public MaxfilesCmdModule(String x) {
		super(x);
	}

	public MaxfilesCmdModule(String f, String l, String r, String p, boolean e, String volume) {
		super(f,l,r,p,e);
		volumeName = volume;
		if (volumeName == null) {
		VolumeCmdModule vc = new VolumeCmdModule(f,l,r,p,e);
			// A failed lookup is only printed to standard error, and the code then falls through
			// to the "vol0" default.
			try {
				volumeName = vc.getRootVolumeName();
			} catch (Exception exc) {
				System.err.println("Exception trying to get root volume, e="+exc.getMessage());
			}
			if (volumeName == null) {
				volumeName = "vol0";
			}
		}
	}

	public String[] getMaxfiles() throws CmdParserException,
	                                     AuthException,
	                                     UnknownHostException,
	                                     IOException {

		if (echoMode) {
			String ret[] = {"1946","755"};
			return ret;
		}

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("maxfiles "+volumeName);

		// The check runs before trimming and requires the phrase, so any other reply is rejected.
		if (output.length() == 0 ||
		    output.indexOf("maximum number of files is currently") == -1) {
			throw new CmdParserException("Error occured running 'maxfiles'");
		}

		output = output.trim();
		String ret[] = new String[2];
		// Splitting on spaces and '(' turns a word such as "(755" into "755". The tokens at
		// positions 8 and 9 are returned, and the reply must split into exactly 11 tokens.
		StringTokenizer tstr = new StringTokenizer(output, " (");
		int count = 0;
		while (tstr.hasMoreTokens()) {
			String t = tstr.nextToken();
			if (count == 8) {
				ret[0] = t;
			} else if (count == 9) {
				ret[1] = t;
			}
			count++;
		}

		if (count != 11) {
			throw new CmdParserException("Can't understand return format from command");
		}

		return ret;
	}

	public void setMaxfiles(int maxfiles) throws CmdParserException,
	                                   AuthException,
	                                   UnknownHostException,
	                                   IOException {
		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("maxfiles -f " + volumeName + " " + maxfiles);

		// Success is silent: empty output returns, and any text is passed back inside the
		// exception message.
		output = output.trim();
		if (output.length() == 0) {
			return;
		} else {
			throw new CmdParserException("Error occured running 'maxfiles', output="+output);
		}
	}

}
