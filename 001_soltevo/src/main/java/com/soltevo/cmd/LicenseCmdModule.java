/*
 * Lists, adds and disables feature licenses on a filer by running the "license" command and
 * reading its text output. Each method builds a fresh CommandModule from the inherited connection
 * fields and runs a hidden command. It trims the output and then either parses it or checks it for
 * a success phrase, throwing CmdParserException on empty or unexpected text. In echo mode getList
 * returns a fixed table before any command runs.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class LicenseCmdModule extends CommandModule {

	public LicenseCmdModule() {

		// throwaway instances, results unused
		CommandModule temp;
		temp = new CommandModule();
		CmdParserException temp2;
		temp2 = new CmdParserException();
	}

	public LicenseCmdModule(String x) {
		super(x);
	}

	public LicenseCmdModule(String f, String l, String r, String p, boolean e) {
		super(f,l,r,p,e);
	}

	public String[][] getList() throws CmdParserException,
	                                   AuthException,
	                                   UnknownHostException,
	                                   IOException {
		int i;

		// Echo mode answers with three canned rows so callers can work with no filer present.
		if (echoMode) {
			String ret[][] = { {"nfs","not licensed"},
			                   {"cifs","not licensed"},
					   {"http","not licensed"} };
			return ret;
		}

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.executeHidden("license");

		output = output.trim();
		// Empty output after trimming is taken as a failed command rather than as an empty license
		// list.
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'license'");
		}

		Vector temp = new Vector();
		StringTokenizer pstr = new StringTokenizer(output,"\n");
		int count = 0;
		while (pstr.hasMoreTokens()) {
			String t = pstr.nextToken();
			if (t.length() > 0) {
				temp.addElement(t);
			}
			count++;
		}

		// Rows are sized for three entries, but only the first two are filled, so the third stays
		// null.
		String ret[][] = new String[temp.size()][3];

		for (i=0; i<ret.length; i++) {
			String buff = temp.elementAt(i).toString();
			buff = buff.trim();
			StringTokenizer tstr = new StringTokenizer(buff," \t");
			if (!tstr.hasMoreTokens()) {
				throw new CmdParserException("Error parsing output of 'license'");
			}
			// The first whitespace-separated token is the name and the second is the value; a line
			// with fewer than two tokens fails the whole call.
			ret[i][0] = tstr.nextToken();
			if (!tstr.hasMoreTokens()) {
				throw new CmdParserException("Error parsing output of 'license'");
			}
			ret[i][1] = tstr.nextToken();
			// A "site" keyword is skipped and the token after it becomes the value, so "nfs site
			// XYZ" yields {"nfs","XYZ"}.
			if (ret[i][1].equals("site")) {
				if (!tstr.hasMoreTokens()) {
					throw new CmdParserException("Error parsing output of 'license'");
				}
				ret[i][1] = tstr.nextToken();
			}
			// Only one following word is joined, so "cifs not licensed" yields {"cifs","not
			// licensed"}.
			if (ret[i][1].equals("not") && tstr.hasMoreTokens()) {
				ret[i][1] = ret[i][1]+" "+tstr.nextToken();
			}
		}

		return ret;
	}

	public void addLicense(String name, String code) throws CmdParserException,
	                                                        AuthException,
	                                                        UnknownHostException,
	                                                        IOException {

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String args[] = new String[1];

		// The single argument has the form name=code, for example "nfs=XYZ".
		args[0] = name+"="+code;
		String output = cmd.executevHidden("license",args);

		output = output.trim();
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'license add'");
		}

		// success is recognized by a substring of the output
		if (output.indexOf("license enabled") == -1) {
			throw new CmdParserException("Error occured running 'license add': "+output);
		}
	}

	public void disableLicense(String name) throws CmdParserException,
	                                               AuthException,
	                                               UnknownHostException,
	                                               IOException {

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String args[] = new String[1];

		// Disabling uses the same command with the literal code DISABLE, for example
		// "nfs=DISABLE", and succeeds only if the reply contains "unlicensed".
		args[0] = name+"="+"DISABLE";
		String output = cmd.executevHidden("license",args);

		output = output.trim();
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'license disable'");
		}

		// success is recognized by a substring of the output
		if (output.indexOf("unlicensed") == -1) {
			throw new CmdParserException("Error occured running 'license disable': "+output);
		}
	}
}
