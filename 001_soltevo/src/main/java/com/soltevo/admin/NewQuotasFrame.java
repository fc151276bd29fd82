/*
 * Dialog that builds a quotas line from target, type, disk limit, file limit and comment. The type
 * choice starts with user, group and tree. It then gains user@ and group@ entries for tree lines
 * before position i in the applet's list and for each volume the filer reports. A failed volume
 * lookup is only logged, so the dialog still opens.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QuotasFileModule;
import com.soltevo.cmd.VolumeCmdModule;

import java.awt.Choice;
import java.awt.TextField;

class NewQuotasFrame extends ListConfirmFrame {

	TextField target;
	Choice typ;
	TextField disk;
	TextField files;
	TextField comment;

	public NewQuotasFrame(FilerQuotasFileUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp23.html");
	}

	public NewQuotasFrame(FilerQuotasFileUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		setTitle("Create a New /etc/quotas Line");

		addLabel("Quota Target: ", cRight);
		target = addTextField(50, cRemainder);
		addLabel("Type: ", cRight);
		typ = addChoice(cRemainder);
		typ.addItem("user");
		typ.addItem("group");
		typ.addItem("tree");
		// append trees added thus far

		for (int k = 0; k < i; k++) {
			LineObject lo2 = (LineObject) a.lineList.elementAt(k);
			// Only five-column lines typed "tree" count. A path such as "/home" gives "user@home"
			// and "group@home", because substring(1) drops the leading slash; paths under /vol/ or
			// starting with // are skipped.
			if (lo2.cols.length == 5) {
				if (lo2.cols[1].equals("tree")) {
					String p = lo2.cols[0];
					if (!(p.startsWith("/vol/") || (p.startsWith("//")))) {
						typ.addItem("user@" + p.substring(1));
						typ.addItem("group@" + p.substring(1));
					}
				}
			}
		}

		// append volumes

		try {
			VolumeCmdModule v = new VolumeCmdModule(a.filerName, "root", "root", a.password, false);
			String[] vnames = v.getVolumeNames();
			for (int k = 0; k < vnames.length; k++) {
				typ.addItem("user@/vol/" + vnames[k]);
				typ.addItem("group@/vol/" + vnames[k]);
			}
		} catch (Exception e) {
			System.err.println("Exception while trying to get volume names, msg=" + e.getMessage());
		}

		addLabel("Disk Space (G,M,K): ", cRight);
		disk = addTextField(50, cRemainder);
		addLabel("Files (G,M,K): ", cRight);
		files = addTextField(50, cRemainder);

		addLabel("Comment: ", cRight);
		comment = addTextField(50, cRemainder);
	}

	public void HandleOK() throws Exception {
		HandleOK(QuotasFileModule.Construct(target.getText(), typ.getSelectedItem(), disk.getText(), files.getText(),
				comment.getText()));
	}

	/**
	 * Returns true when the path goes deeper than one level. A /vol/name prefix is stripped first,
	 * so "/vol/v0/q1" becomes "/q1" and passes, while "/vol/v0/q1/sub" becomes "/q1/sub" and is
	 * too deep.
	 */
	public boolean checkTooDeep(String t) {
		if (t.startsWith("/vol/")) {
			t = t.substring(5);
			int p;
			if ((p = t.indexOf("/")) >= 0) {
				t = t.substring(p);
			}
		}
		if (t.indexOf('/', 1) >= 0) {
			return true;
		}
		return false;
	}

	public String checkInput() {
		String ret = "";
		String sep = "";
		// Target and limits are checked only once any of them has text; with all three empty just
		// the comment is checked, which allows a comment-only line.
		if (target.getText().length() > 0 || disk.getText().length() > 0 || files.getText().length() > 0) {
			if (target.getText().length() == 0) {
				ret += sep + "Must specify Target";
				sep += "\n";
			} else if (typ.getSelectedItem().equals("tree")) {
				// A tree target must be a valid path of at least two characters and only one level
				// deep: "/q1" passes, while "/" or "/q1/sub" fails.
				if (!checkPath(target.getText()) || target.getText().length() < 2 || checkTooDeep(target.getText())) {
					ret += sep + "Target path for tree must be exactly one level deep.";
					sep += "\n";
				}
			}
			if (!checkNumber(disk.getText())) {
				ret += sep + "Invalid Disk Space Limit";
				sep += "\n";
			}
			if (!checkNumber(files.getText())) {
				ret += sep + "Invalid File Limit";
				sep += "\n";
			}
		}
		if (!checkComment(comment.getText())) {
			ret += sep + "Comment must begin with a '#'";
			sep = "\n";
		}
		return ret;
	}

	public void HandleRevert() {
		target.setText("");
		typ.select(0);
		disk.setText("");
		files.setText("");
		comment.setText("");
	}

}
