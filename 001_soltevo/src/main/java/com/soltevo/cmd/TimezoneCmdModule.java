/*
 * Reads and sets the machine's time zone with the 'timezone' command, using the hidden execute
 * variants.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class TimezoneCmdModule extends CommandModule {
	public TimezoneCmdModule() {
		new CommandModule();
		new CmdParserException();
	}

	public TimezoneCmdModule(String filername) {
		super(filername);
	}

	public TimezoneCmdModule(String filername, String localUser, String remoteUser, String passwd, boolean echoMode) {
		super(filername, localUser, remoteUser, passwd, echoMode);
	}

	/**
	 * Strips the 21-character prefix "Current time zone is ", so "Current time zone is GMT" yields
	 * "GMT"; output without that prefix throws.
	 */
	public String getTimezone() throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.executeHidden("timezone");

		output = output.trim();

		if (!output.startsWith("Current time zone is "))
			throw new CmdParserException("Error occured running 'timezone': " + output);

		return output.substring(21);
	}

	/**
	 * The zone is sent as one argument; any output is treated as an error.
	 */
	public void setTimezone(String zone) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { zone };
		String output = cmd.executevHidden("timezone", args);

		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'timezone': " + output);
		}
	}
}
