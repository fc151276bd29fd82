/*
 * Reads and changes the SNMP settings of the machine named by filername through 'snmp' commands.
 * Each method builds its own CommandModule from the inherited connection fields. Getters return
 * trimmed output or split it into one row per non-empty line. Setters pass their values as
 * separate arguments and treat any output at all as an error. In echo mode the getters return
 * fixed sample values, while the setters still run their command.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SnmpCmdModule extends CommandModule {
	public SnmpCmdModule() {
		new CommandModule();
		new CmdParserException();
	}

	public SnmpCmdModule(String filername) {
		super(filername);
	}

	public SnmpCmdModule(String filername, String localUser, String remoteUser, String passwd, boolean echoMode) {
		super(filername, localUser, remoteUser, passwd, echoMode);
	}

	/**
	 * The trimmed output is returned unchecked, so an empty string is a possible result.
	 */
	public String getContact() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			return new String("admin@mail.example  000-555-0100");
		}

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snmp contact");

		output = output.trim();
		return output;
	}

	/**
	 * The contact travels as one argument; success means the command printed nothing.
	 */
	public void setContact(String contact) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { contact };
		String output = cmd.executev("snmp contact", args);

		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'snmp contact': " + output);
		}
	}

	public String getLocation() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			return new String("ABC Corporation, engineering lab");
		}

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snmp location");

		output = output.trim();
		return output;
	}

	public void setLocation(String location) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { location };
		String output = cmd.executev("snmp location", args);

		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'snmp location': " + output);
		}
	}

	/**
	 * Maps trimmed output "0" to false and "1" to true; empty or any other text throws, so a
	 * caller never gets a guessed value.
	 */
	public boolean getInit() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			return true;
		}

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snmp init");

		output = output.trim();
		if (output.length() == 0)
			throw new CmdParserException("Error occured running 'snmp init'");

		if (output.equals("0"))
			return false;
		else if (output.equals("1"))
			return true;
		else
			throw new CmdParserException("Could not parse 'snmp init' output: " + output);
	}

	public void setInit(boolean init) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		// The flag is sent as the digit 1 or 0, the same form getInit reads back.
		String output = cmd.execute("snmp init " + (init ? "1" : "0"));
		output = output.trim();
		if (output.length() != 0)
			throw new CmdParserException("Error occured running 'snmp init': " + output);
	}

	/**
	 * Returns one {community, access flag} row per non-empty output line.
	 */
	public String[][] getCommunities() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			String[][] ret = { { "public", "ro" }

			};
			return ret;
		}
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snmp community");

		output = output.trim();

		Vector lines = new Vector();

		StringTokenizer pstr = new StringTokenizer(output, "\n");
		int count = 0;

		while (pstr.hasMoreTokens()) {
			String t = pstr.nextToken();

			if (t.length() > 0)
				lines.addElement(t);

			count++;
		}

		// Rows are sized from the kept lines, so empty output gives a zero-length array, not an
		// error.
		String[][] ret = new String[lines.size()][2];

		// A line with fewer than two tokens throws, so every returned row has both slots set.
		for (int i = 0; i < ret.length; i++) {
			String buff = lines.elementAt(i).toString();
			buff = buff.trim();
			StringTokenizer tstr = new StringTokenizer(buff, " \t");
			if (tstr.hasMoreTokens())
				ret[i][1] = tstr.nextToken();
			else
				throw new CmdParserException("Couldn't parse 'snmp community' output: " + buff);

			// The first token goes to slot 1 and the rest of the line, trimmed, to slot 0, so
			// "ro public" gives {"public", "ro"}.
			if (tstr.hasMoreTokens())
				ret[i][0] = tstr.nextToken("").trim(); // community (rest of the line)
			else
				throw new CmdParserException("Couldn't parse 'snmp community' output: " + buff);
		}
		return ret;
	}

	/**
	 * Arguments go as flag then name, the reverse of the parameter order and the same order
	 * getCommunities reads from each line.
	 */
	public void addCommunity(String name, String flag) throws CmdParserException, AuthException, UnknownHostException,
			IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { flag, name };
		String output = cmd.executev("snmp community add", args);

		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'snmp community add': " + output);
		}
	}

	/**
	 * Uses the same flag-then-name argument order as addCommunity.
	 */
	public void deleteCommunity(String name, String flag) throws CmdParserException, AuthException, UnknownHostException,
			IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);

		String[] args = { flag, name };
		String output = cmd.executev("snmp community delete", args);

		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'snmp community delete': " + output);
		}
	}

	/**
	 * Returns one {host name, address} row per non-empty line; tokens after the second are
	 * ignored, and a line with fewer than two throws.
	 */
	public String[][] getTraphosts() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			String[][] ret = { { "snmp-mgr1", "203.0.113.254" }

			};
			return ret;
		}
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snmp traphost");

		output = output.trim();

		Vector lines = new Vector();

		StringTokenizer pstr = new StringTokenizer(output, "\n");
		int count = 0;

		while (pstr.hasMoreTokens()) {
			String t = pstr.nextToken();

			if (t.length() > 0)
				lines.addElement(t);

			count++;
		}

		String[][] ret = new String[lines.size()][2];

		for (int i = 0; i < ret.length; i++) {
			String buff = lines.elementAt(i).toString();
			buff = buff.trim();
			StringTokenizer tstr = new StringTokenizer(buff, " \t");
			if (tstr.hasMoreTokens())
				ret[i][0] = tstr.nextToken(); // host name
			else
				throw new CmdParserException("Couldn't parse 'snmp traphost' output: " + buff);

			if (tstr.hasMoreTokens())
				ret[i][1] = tstr.nextToken(); // address
			else
				throw new CmdParserException("Couldn't parse 'snmp traphost' output: " + buff);
		}
		return ret;
	}

	/**
	 * Any output from the add command means failure.
	 */
	public void addTraphost(String name) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { name };
		String output = cmd.executev("snmp traphost add", args);

		output = output.trim();
		if (output.length() != 0)
			throw new CmdParserException("Error occured running 'snmp traphost add': " + output);
	}

	/**
	 * Any output from the delete command means failure.
	 */
	public void deleteTraphost(String name) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { name };
		String output = cmd.executev("snmp traphost delete", args);

		output = output.trim();
		if (output.length() != 0)
			throw new CmdParserException("Error occured running 'snmp traphost delete': " + output);
	}
}
