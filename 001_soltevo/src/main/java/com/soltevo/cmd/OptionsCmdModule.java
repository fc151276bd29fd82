/*
 * Reads and sets filer options by running the "options" command. getOption() turns the full
 * listing into name/value pairs, getOption(opt) reads one value, and setOption treats silent
 * output as success, with a special case for pcnfsd.enable. Each call builds its own CommandModule
 * from the inherited connection fields. Echo mode returns canned values for the two getters.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class OptionsCmdModule extends CommandModule {

	public OptionsCmdModule() {

		// throwaway instances, results unused
		CommandModule temp;
		temp = new CommandModule();
		CmdParserException temp2;
		temp2 = new CmdParserException();		
	}

	public OptionsCmdModule(String x) {
		super(x);
	}

	public OptionsCmdModule(String f, String l, String r, String p, boolean e) {
		super(f,l,r,p,e);
	}

	public String[][] getOption() throws CmdParserException,
	                                     AuthException,
                                             UnknownHostException,
                                             IOException {

		int i;

		// Canned options let callers work without a filer.
		if (echoMode) {
			String ret[][] = { {"autosupport.enable","off"},
			{"autosupport.mailhost","mailhost"},
			{"autosupport.doit","DONT"},
			{"autosupport.noteto",""},
			{"autosupport.to","autosupport@vendor.example"},
			{"autosupport.from","autosupport"} };
			return ret;
		}

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String output = cmd.execute("options");

		output = output.trim();
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'options'");
		}

		// Every listing line becomes one row, so the row count equals the number of non-empty
		// lines.
		Vector lines = new Vector();
		StringTokenizer pstr = new StringTokenizer(output,"\n");
		while (pstr.hasMoreTokens()) {
			lines.addElement(pstr.nextToken());
		}

		String ret[][] = new String[lines.size()][2];

		for (i=0; i<ret.length; i++) {
			String buff = lines.elementAt(i).toString();
			buff = buff.trim();
			StringTokenizer tstr = new StringTokenizer(buff," \t");
			if (!tstr.hasMoreTokens()) {
				throw new CmdParserException(
				   "Error parsing output for 'options': "+buff);
			}
			ret[i][0] = tstr.nextToken();
			if (tstr.hasMoreTokens()) {
				// Switching to an empty delimiter set returns the rest of the line, including the
				// whitespace after the name, so "a.b   on" gives "   on".
				ret[i][1] = tstr.nextToken("");
			} else {
				// An option with no value gets an empty string, never null.
				ret[i][1] = "";
			}
		}

		return ret;
	}

	public String getOption(String opt) throws CmdParserException,
	                                     AuthException,
                                             UnknownHostException,
                                             IOException {

		if (echoMode) {
			return "off";
		}

		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String args[] = new String[1];

		args[0] = opt;
		String output = cmd.executev("options",args);

		output = output.trim();

		// This is checked before the empty test, so an unknown name gets its own message.
		if (output.startsWith("No such option")) {
		    throw new CmdParserException("Invalid option: "+opt+".");
		}

		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'options "+opt+"'");
		}

			StringTokenizer tstr = new StringTokenizer(output," \t");
			if (!tstr.hasMoreTokens()) {
				throw new CmdParserException(
				   "Couldn't parse 'options "+opt+"' output");
			}
			// The reply must start with the requested name; otherwise the method falls through to
			// the parse error below.
			if (tstr.nextToken().equals(opt)) {
			    if (tstr.hasMoreTokens()) {
				return tstr.nextToken("");
			    } else {
				return "";
			    }
			}

		throw new CmdParserException("Couldn't parse 'options "+opt+"' output");

	}

	public void setOption(String opt, String value) throws CmdParserException,
	                                   AuthException,
					   UnknownHostException,
					   IOException {
		CommandModule cmd = new CommandModule(filername,localUser,remoteUser,password,echoMode);
		String args[] = new String[2];

		args[0] = opt;
		args[1] = value;
		String output = cmd.executev("options",args);

		output = output.trim();

		// pcnfsd.enable reports its new state instead of printing nothing
		if (opt.equals("pcnfsd.enable")) {
		    // For pcnfsd.enable, only the state message that matches the requested value counts as
		    // success; any other output falls to the general rule below.
		    if ((value.equals("on") && output.equals("pcnfsd is running")) ||
                        (value.equals("off") && output.equals("pcnfsd is NOT running"))) {
			return;
		    }
		}

		// For all other options, success is empty output, and any text is returned in the
		// exception message.
		if (output.length() == 0) {
			return;
		} else {
			throw new CmdParserException("Error occured running 'options "+opt+
			          " "+value+"': "+output);
		}
	}

}
