/*
 * Dialog that builds a new netgroup line from a name and a comment and passes it to the inherited
 * HandleOK overload. Only the comment is validated, so an empty name is accepted.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;

import java.awt.TextField;

class NewNetgroupFrame extends ListConfirmFrame {

	TextField name;
	TextField comment;

	public NewNetgroupFrame(FilerNetgroupFileUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp15.html");
	}

	public NewNetgroupFrame(FilerNetgroupFileUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		// When the selected line's parent is a different line, i and the applet's selection both
		// move to that parent's position in lineList.
		if (lo.parent != lo) {
			LineObject lon = lo.parent;
			this.i = a.lineList.indexOf(lon);
			a.select(this.i);
		}
		setTitle("Create a New /etc/netgroup Line");

		addLabel("Name: ", cRight);
		name = addTextField(50, cRemainder);
		addLabel("Comment: ", cRight);
		comment = addTextField(50, cRemainder);
	}

	public void HandleOK() throws Exception {
		HandleOK(NetgroupFileModule.Construct(name.getText(), comment.getText()));
	}

	public String checkInput() {
		String ret = "";
		String sep = "";
		if (!checkComment(comment.getText())) {
			ret += sep + "Comment must start with a '#'";
		}
		return ret;
	}

	public void HandleRevert() {
		name.setText("");
		comment.setText("");
	}

}
