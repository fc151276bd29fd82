/*
 * Dialog that adds a member under the netgroup line at lo.parent: the user picks "netgroup" or
 * "host" and types a name. checkInput gathers the error text, and HandleOK builds the new line and
 * hands it to the inherited HandleOK overload.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;

import java.awt.Choice;
import java.awt.TextField;

class NewMemberFrame extends ListConfirmFrame {

	Choice memberType;
	TextField member;

	public NewMemberFrame(FilerNetgroupFileUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp16.html");
	}

	public NewMemberFrame(FilerNetgroupFileUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		setTitle("Create a member for " + lo.parent.cols[0]);

		memberType = addChoice(cRight);
		memberType.addItem("netgroup");
		memberType.addItem("host");
		member = addTextField(50, cRemainder);
	}

	public void HandleOK() throws Exception {
		// i is raised by one before the new line is handed on, so it names the position after the
		// selected line rather than the selected line itself.
		i++;
		HandleOK(NetgroupFileModule.Construct(memberType.getSelectedItem(), member.getText(), lo.parent));
	}

	public String checkInput() {
		String ret = "";
		String sep = "";
		// Only a "host" member is run through checkHost; a "netgroup" member passes on any
		// non-empty text.
		if (memberType.getSelectedItem().equals("host")) {
			if (!checkHost(member.getText())) {
				ret += sep + "Illegal Host";
				sep = "\n";
			}
		}
		if (member.getText().length() == 0) {
			ret += sep + "Member may not be blank.";
		}
		return ret;
	}

	public void HandleRevert() {
		memberType.select(0);
		member.setText("");
	}

}
