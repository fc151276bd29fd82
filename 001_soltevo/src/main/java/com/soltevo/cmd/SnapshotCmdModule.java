/*
 * Runs the snap commands for one volume on the machine named by filername. Each public method
 * builds a fresh CommandModule from the inherited connection fields and runs a 'snap' subcommand
 * with the volume name appended. It then either parses the text output into string arrays or
 * treats unexpected output as a CmdParserException. The volume is fixed at construction. In echo
 * mode the readers return fixed sample data and setSchedule returns at once, while the other
 * writers still build and run their command.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SnapshotCmdModule extends CommandModule {
	/**
	 * Volume name appended to every snap command; the six-argument constructor makes sure it is
	 * non-null.
	 */
	private String _volumeName;

	public SnapshotCmdModule() {
		new CommandModule();
		new CmdParserException();
	}

	public SnapshotCmdModule(String filername, String localUser, String remoteUser, String passwd, boolean echoMode,
			String volumeName) {
		super(filername, localUser, remoteUser, passwd, echoMode);
		_volumeName = volumeName;
		// A null volume name means asking VolumeCmdModule for the root volume; if that throws or
		// yields null, "vol0" is used, so later commands always name a volume.
		if (_volumeName == null) {
			VolumeCmdModule vc = new VolumeCmdModule(filername, localUser, remoteUser, passwd, echoMode);
			try {
				_volumeName = vc.getRootVolumeName();
			} catch (Exception e) {
				// Just in-case there is no root vol.
				System.err.println("Exception trying to get root volume, e=" + e.getMessage());
			}
			if (_volumeName == null)
				_volumeName = "vol0";
		}
	}

	/**
	 * Returns weeks, days, hours and the hour list, in that order. Tracing the sample in the note
	 * below: splitting on spaces and '@' yields Volume, vol0:, 0, 2, 6, 8,12,16,20; the first two
	 * tokens are skipped and ret becomes {"0","2","6","8,12,16,20"}.
	 */
	public String[] getSched() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			String[] sched = { "0", "2", "6", "8,12,16,20" };
			return sched;
		}

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snap sched " + _volumeName);

		// The parse below relies on the '@'-terminated schedule line, so output without '@' is
		// reported as a failed command.
		if ((output.length() == 0) || (output.indexOf('@') == -1)) {
			throw new CmdParserException("Error occured running 'snap sched'");
		}

		// NOTE: 'output' looks like: 'Volume vol0: 0 2 6 8,12,16,20@'
		output = output.trim();

		String[] ret = new String[4]; // weeks, days, hours, schedule
		StringTokenizer tstr = new StringTokenizer(output, " @");

		int count = 0;

		if (tstr.hasMoreTokens())
			tstr.nextToken(); // skip: 'Volume'

		if (tstr.hasMoreTokens())
			tstr.nextToken(); // skip: 'vol0:'

		// Tokens after the fourth are ignored; fewer than four throws below, so a caller never
		// gets a partly filled array.
		while (tstr.hasMoreTokens() && count < 4) {
			ret[count++] = tstr.nextToken();
		}
		if (count != 4) {
			throw new CmdParserException("Can't understand return format from command (count=" + count + ")");
		}

		return ret;
	}

	/**
	 * Retrieve the list of snapshots, and return in a String[][].
	 * 
	 * You can retrieve individual components with: cmp = ret[i]; cmp[0] =
	 * %/used, cmp[1] = %/used (parenthesized value), cmp[2] = %/total,
	 * cmp[3] = %/total (parenthesized value), cmp[4] = date (of snapshot),
	 * cmp[5] = name (of snapshot), cmp[6] = text line snapshot was parsed from
	 */
	public String[][] getList() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			String[][] ret = {
					{
							"25",
							"25",
							"0",
							"0",
							"Aug 13 20:00",
							"hourly.0",
							" 25% (25%)    0% ( 0%)  Aug 13 20:00  hourly.0      ",
					},
					{
							"47",
							"37",
							"0",
							"0",
							"Aug 13 18:46",
							"s1",
							" 47% (37%)    0% ( 0%)  Aug 13 18:46  s1            ",
					}

			};
			return ret;
		}

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snap list " + _volumeName);

		// The '%/used' column header marks a usable listing; without it the output is treated as
		// an error.
		if ((output.length() == 0) || (output.indexOf("%/used") == -1)) {
			throw new CmdParserException("Error occured running 'snap list'");
		}

		// NOTE: 'output' looks like this:
		/*
		 * Volume vol0 working...
		 * 
		 * %/used %/total date name ---------- ---------- ------------ -------- 31% (31%) 0% ( 0%) Aug 13 13:16 bak.0 62% (62%) 0% ( 0%) Aug 13 12:44
		 * s1 ...
		 * 
		 * We need to return it as an array of String[n][m]
		 */

		/*
		 * The number of lines to skip before listing starts
		 */
		final int SKIP_COUNT = 3;

		Vector lines = new Vector();

		// StringTokenizer merges runs of newlines, so blank lines never count toward SKIP_COUNT;
		// the first three non-empty lines are dropped as header text.
		StringTokenizer pstr = new StringTokenizer(output, "\n");
		int count = 0;

		while (pstr.hasMoreTokens()) {

			String t = pstr.nextToken();

			if ((count >= SKIP_COUNT) && t.length() > 0)
				lines.addElement(t);

			count++;
		}

		// Column 6 keeps the raw line, so it is available even when parsing leaves other columns
		// null.
		String[][] ret = new String[lines.size()][7];

		for (int i = 0; i < ret.length; i++) {

			ret[i][6] = lines.elementAt(i).toString();

			String buff = ret[i][6].trim();

			// Treating '%', '(' and ')' as delimiters strips the decoration: " 25% (25%)    0% (
			// 0%)  Aug 13 20:00  hourly.0" yields 25, 25, 0, 0, Aug, 13, 20:00, hourly.0, so
			// ret[i][4] is "Aug 13 20:00" and ret[i][5] is "hourly.0". A short line leaves its
			// missing columns null.
			StringTokenizer tstr = new StringTokenizer(buff, " \t%()");

			if (tstr.hasMoreTokens())
				ret[i][0] = tstr.nextToken();
			if (tstr.hasMoreTokens())
				ret[i][1] = tstr.nextToken();
			if (tstr.hasMoreTokens())
				ret[i][2] = tstr.nextToken();
			if (tstr.hasMoreTokens())
				ret[i][3] = tstr.nextToken();
			if (tstr.hasMoreTokens())
				ret[i][4] = tstr.nextToken(); // MONTH
			if (tstr.hasMoreTokens())
				ret[i][4] += " " + tstr.nextToken(); // DAY
			if (tstr.hasMoreTokens())
				ret[i][4] += " " + tstr.nextToken(); // HOUR
			if (tstr.hasMoreTokens())
				ret[i][5] = tstr.nextToken();
		}

		return ret;
	}

	/**
	 * Returns {reserve percentage, KB value} from 'snap reserve' output, split on spaces and '%'.
	 */
	public String[] getReserve() throws CmdParserException, AuthException, UnknownHostException, IOException {
		if (echoMode) {
			String[] ret = { "20", "11796" };
			return ret;
		}

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snap reserve " + _volumeName);

		// Matching from 'urrent' accepts the phrase whether or not it begins with a capital C.
		String target = "urrent snapshot reserve";
		if ((output.length() == 0) || (output.indexOf(target) == -1)) {
			throw new CmdParserException("Error occured running 'snap reserve'");
		}

		// The output is expected to split into exactly 10 tokens; the reserve
		// percentage is token 6 and the KB value is token 8.
		output = output.trim();

		String[] ret = new String[2];
		StringTokenizer tstr = new StringTokenizer(output, " %");

		int count = 0;

		while (tstr.hasMoreTokens()) {
			String t = tstr.nextToken();

			if (count == 6) // % (set) value
				ret[0] = t;

			if (count == 8) // KB avail. value
				ret[1] = t;

			count++;
		}
		// Both values are captured by now, but any token count other than 10 is still rejected, so
		// a changed output layout fails instead of returning the wrong fields.
		if (count != 10)
			throw new CmdParserException("Can't understand return format from command");

		return ret;
	}

	/**
	 * Success is recognised only by the word 'creating' in the output; empty output also counts as
	 * failure.
	 */
	public void createNow(String name) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { name };
		String output = cmd.executev("snap create " + _volumeName, args);
		output = output.trim();
		if (output.length() == 0) {
			throw new CmdParserException("Error occured running 'snap create'");
		} else if (output.indexOf("creating") == -1) {

			throw new CmdParserException("Error occured running 'snap create': " + output);
		}

	}

	/**
	 * Here success means the command printed nothing; any text is reported as the error.
	 */
	public void rename(String oldName, String newName) throws CmdParserException, AuthException, UnknownHostException,
			IOException {

		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { oldName, newName };
		String output = cmd.executev("snap rename " + _volumeName, args);
		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'snap rename': " + output);
		}

	}

	/**
	 * Like createNow, success needs non-empty output containing 'deleting'.
	 */
	public void delete(String name) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String[] args = { name };
		String output = cmd.executev("snap delete " + _volumeName, args);

		output = output.trim();
		if (output.length() == 0)
			throw new CmdParserException("Error occured running 'snap delete'");

		if (output.indexOf("deleting") == -1)
			throw new CmdParserException("Error occured running 'snap delete': " + output);
	}

	/**
	 * pct goes straight onto the command line with no range check here; any output is taken as an
	 * error.
	 */
	public void setReserve(int pct) throws CmdParserException, AuthException, UnknownHostException, IOException {
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String output = cmd.execute("snap reserve " + _volumeName + " " + pct);
		output = output.trim();
		if (output.length() != 0)
			throw new CmdParserException("Error occured running 'snap reserve': " + output);
	}

	/**
	 * Takes the same four values getSched returns, so a read schedule can be passed straight back.
	 */
	public void setSchedule(String weeks, String days, String hours, String schedule) throws CmdParserException,
			AuthException, UnknownHostException, IOException {

		// ignore these values in echo mode
		if (echoMode) {
			return;
		}
		CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		// hours and schedule are joined with '@', e.g. "6" and "8,12,16,20" become "6@8,12,16,20",
		// the form getSched parses.
		String[] args = { weeks, days, hours + "@" + schedule };
		String output = cmd.executev("snap sched " + _volumeName, args);

		output = output.trim();
		if (output.length() != 0) {
			throw new CmdParserException("Error occured running 'snap sched': " + output);
		}
	}
}
