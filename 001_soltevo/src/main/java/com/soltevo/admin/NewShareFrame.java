/*
 * Dialog that creates a CIFS share directly on the filer rather than building a list line.
 * HandleOK sends the name, user, mount point and description through CIFSSharesCmdModule, then
 * reloads the applet so the list shows the new share. checkInput reports all empty or invalid
 * fields at once.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;

import java.awt.TextField;

class NewShareFrame extends ListConfirmFrame {

	TextField name;
	TextField user;
	TextField mount;
	TextField descr;

	public NewShareFrame(FilerCIFSSharesUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp1.html");
	}

	public NewShareFrame(FilerCIFSSharesUIApplet a, LineObject lo, int i, String helptok) {
		super(a, lo, i, helptok);
		setTitle("Create a New Share");

		addLabel("Share name: ", cRight);
		name = addTextField(50, cRemainder);
		addLabel("User: ", cRight);
		user = addTextField(50, cRemainder);
		// User starts as "root", and HandleRevert sets it back to "root" rather than to empty.
		user.setText("root");
		addLabel("Mount point: ", cRight);
		mount = addTextField(50, cRemainder);
		addLabel("Description: ", cRight);
		descr = addTextField(50, cRemainder);

	}

	public void HandleOK() throws Exception {
		// The command logs in as root with the password from the applet's passwordManager. If
		// NewShare throws, the exception leaves HandleOK before reload runs.
		CIFSSharesCmdModule cmd = new CIFSSharesCmdModule(((FilerListUIApplet) applet).filerName, "root", "root",
				((FilerListUIApplet) applet).passwordManager.getPassword(true), false);
		cmd.NewShare(name.getText(), user.getText(), mount.getText(), descr.getText());
		FilerListUIApplet a = (FilerListUIApplet) applet;
		a.reload(true);
	}

	public String checkInput() {
		String ret = "";
		String sep = "";
		if (name.getText().length() == 0) {
			ret = ret + sep + "Share name required";
			sep = "\n";
		}
		if (user.getText().length() == 0) {
			ret = ret + sep + "\nuser required";
			sep = "\n";
		}
		if (!checkPath(mount.getText())) {
			ret = ret + sep + "Invalid Mount point";
			sep = "\n";
		}
		// The description must be 1 to 32 characters long; 33 or more adds the length message.
		if (descr.getText().length() == 0) {
			ret = ret + sep + "Description required";
			sep = "\n";
		}
		if (descr.getText().length() > 32) {
			ret = ret + sep + "Description must be shorter than 33 characters.";
			sep = "\n";
		}
		return ret;
	}

	public void HandleRevert() {
		name.setText("");
		user.setText("root");
		mount.setText("");
		descr.setText("");
	}

}
