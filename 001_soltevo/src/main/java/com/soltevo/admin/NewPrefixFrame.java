/*
 * Dialog that builds a host-prefix line from a prefix, a list of host names or addresses, and a
 * comment, then passes it to the inherited HandleOK overload. checkInput reports every bad host
 * and a bad comment together, one message per line.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.PrefixesFileModule;

import java.awt.TextField;
import java.util.StringTokenizer;

class NewPrefixFrame extends ListConfirmFrame {

	TextField prefix;
	TextField hosts;
	TextField comment;

	public NewPrefixFrame(FilerListUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp11.html");
	}

	public NewPrefixFrame(FilerListUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		setTitle("Create a New Host Prefix");

		addLabel("Prefix: ", cRight);
		prefix = addTextField(50, cRemainder);
		addLabel("Host Names/Addrs: ", cRight);
		hosts = addTextField(50, cRemainder);
		addLabel("Comment: ", cRight);
		comment = addTextField(50, cRemainder);
	}

	public void HandleOK() throws Exception {
		HandleOK(PrefixesFileModule.Construct(prefix.getText(), hosts.getText(), comment.getText()));
	}

	public String checkInput() {
		String ret = "";
		String sep = "";
		// Hosts are split on spaces and tabs, and each token must pass checkIP or checkHost. Each
		// failing token adds its own copy of the message, so three tokens of which two fail give
		// it twice. An empty field yields no tokens and no host error.
		StringTokenizer tok = new StringTokenizer(hosts.getText(), " \t");
		while (tok.hasMoreTokens()) {
			String h = tok.nextToken();
			if (!(checkIP(h) || checkHost(h))) {
				ret += sep + "Invalid Host Name/Addr";
				sep = "\n";
			}
		}
		if (!checkComment(comment.getText())) {
			ret += sep + "Comment must begin with a '#'";
			sep = "\n";
		}
		return ret;
	}

	public void HandleRevert() {
		prefix.setText("");
		hosts.setText("");
		comment.setText("");
	}

}
