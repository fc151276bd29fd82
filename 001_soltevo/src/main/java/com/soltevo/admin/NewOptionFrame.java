/*
 * Dialog that adds a root, access or rw option under the exports line at lo.parent, taking one
 * host name. HandleOK raises i by one and passes the built line to the inherited HandleOK
 * overload.
 */
package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;

import java.awt.Choice;
import java.awt.TextField;

class NewOptionFrame extends ListConfirmFrame {

	Choice option;
	TextField host;

	public NewOptionFrame(FilerExportsFileUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp20.html");
	}

	public NewOptionFrame(FilerExportsFileUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		setTitle("Create an Options for " + lo.parent.cols[0]);

		option = addChoice(cRight);
		option.addItem("root");
		option.addItem("access");
		option.addItem("rw");
		host = addTextField(50, cRemainder);
	}

	public void HandleOK() throws Exception {
		i++;
		HandleOK(ExportsFileModule.Construct(option.getSelectedItem(), host.getText(), lo.parent));
	}

	public String checkInput() {
		// One check covers the whole form: a host that checkHost rejects gives a single fixed
		// message, and anything else gives the empty string.
		if (!checkHost(host.getText())) {
			return "Invalid Host name";
		} else {
			return "";
		}
	}

	public void HandleRevert() {
		option.select(0);
		host.setText("");
	}

}
