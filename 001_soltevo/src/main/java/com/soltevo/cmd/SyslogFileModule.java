/*
 * Reads /etc/syslog.conf into a Vector of LineObject entries and writes such a Vector back,
 * keeping blank and comment lines in place. Each rule line becomes an actionLine followed by one
 * selectorLine per ';'-separated selector, each holding a reference to that action. SaveToFiler
 * rebuilds rule lines by joining consecutive selectors with ';' and appending the remembered
 * action after a tab.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SyslogFileModule extends RWFileCmdModule {
	static final String FN = "/etc/syslog.conf";

	/**
	 * builds a selectorLine attached to the given actionLine.
	 */
	public static LineObject Construct(String priority, String facility, LineObject lo) {
		if (priority == null)
			priority = "";
		if (facility == null)
			facility = "";
		return new selectorLine(facility, priority, (actionLine) lo);
	}

	public static LineObject Construct(String action) {
		if (action == null)
			action = "";
		return new actionLine(action);
	}

	public static final long CREATECOM = 0x40000000;

	public SyslogFileModule() {
		new RWFileCmdModule();
		new CmdParserException();
	}

	public SyslogFileModule(String filername, String localUser, String remoteUser, String passwd, boolean echoMode) {
		super(filername, localUser, remoteUser, passwd, echoMode);
	}

	/**
	 * (re)loads the file contents off the filer, and returns a new list of objects representing the file (and file structure). A file that
	 * cannot be read is treated as empty.
	 */
	public Vector LoadFromFiler() throws CmdParserException, AuthException, UnknownHostException, IOException {

		Vector sources = new Vector(10);

		String buf;
		// In echo mode the filer name itself is parsed as the file's only line.
		if (echoMode) {
			buf = filername + "\n";
		} else {
			try {
				buf = readFile(FN);
			} catch (CmdParserException e) {
				buf = "";
			}
		}
		StringTokenizer lines = new StringTokenizer(buf, "\n");
		try {
			while (lines.hasMoreTokens()) {
				String q = lines.nextToken();
				if (q.trim().length() == 0) {
					sources.addElement(new blankLine());
					continue;
				}

				if (q.trim().charAt(0) == '#') {
					sources.addElement(new commentLine(q));
					continue;
				}

				StrTok l = new StrTok(q);

				// Text before the first run of tabs is the selector list and the rest is the
				// action; a line with no tab gives an empty action. The action is added before its
				// selectors, the order SaveToFiler relies on.
				String selectors = l.next("\t");
				actionLine a = new actionLine(l.remaining().trim());
				sources.addElement(a);

				StrTok t2 = new StrTok(selectors);

				String selector;
				while ((selector = t2.next(";")) != null) {
					StrTok t3 = new StrTok(selector.trim());
					// Each selector splits at its first '.', so "mail.info" gives facilities
					// "mail" and levels "info".
					String facilities = t3.next(".");
					String levels = t3.remaining();
					sources.addElement(new selectorLine(facilities, levels, a));
				}
			}
		}

		catch (Exception e) {
		}

		// Any exception above ends parsing but keeps what was read. EOFLine is always added last,
		// and as a non-selector it makes SaveToFiler write out the final rule.
		sources.addElement(new EOFLine());
		return sources;
	}

	public static String getAction(LineObject o) {
		if (o instanceof selectorLine)
			return ((selectorLine) o).parent.cols[0];
		else
			return "";
	}

	/**
	 * saves the file 'objs' to the machine. Throws an exception if the file cannot be written to
	 */
	public void SaveToFiler(Vector objs) throws CmdParserException, AuthException, UnknownHostException, IOException {
		StringBuffer buf = new StringBuffer("");
		int n = 0;
		actionLine a = null;
		Enumeration e = objs.elements();
		while (e.hasMoreElements()) {

			LineObject o = (LineObject) e.nextElement();
			// A pending selector group is written, with its action, when the next actionLine or
			// non-selector object arrives; this check runs before removed objects are skipped.
			if (n > 0 && (o instanceof actionLine || !(o instanceof selectorLine))) {
				buf.append("\t" + a.cols[0] + "\n");
				n = 0;
			}

			// skip lines flagged as removed
			if (o.Supports(16L))
				continue;

			if (o instanceof selectorLine) {
				if (n++ > 0)
					buf.append(";");
				buf.append(o.fileString());
			} else if (o instanceof actionLine) {
				a = (actionLine) o;
			} else {
				buf.append(o.fileString() + "\n");

			}
		}

		writeFile(FN, buf.toString());
	}

	public static final String[] prioritynames = {
			// standard syslog priorities
			"alert", "crit", "debug", "emerg", "err", "error", "info", "none", "notice", "panic", "warn", "warning",
	};

	public static final String[] facilitynames = {
			"auth", "authpriv", "cron", "daemon", "kern", "lpr", "mail", "mark", "news", "security", "syslog", "user", "uucp", "local0",
			"local1", "local2", "local3", "local4", "local5", "local6", "local7",
	};
}
