/*
 * Dialog that builds one mimetypes line from extension, MIME type, subtype and comment fields and
 * passes it to the inherited HandleOK overload. checkInput accepts the three type fields either
 * all empty, which leaves a comment-only line, or all filled with no white space. The comment is
 * checked in every case.
 */
package com.soltevo.admin;

import com.soltevo.cmd.EquivFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.MimetypesFileModule;

import java.awt.TextField;

class NewMimetypesFrame extends ListConfirmFrame {

	TextField extension;
	TextField mimeType;
	TextField subtype;
	TextField comment;

	public NewMimetypesFrame(FilerListUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp9.html");
	}

	public NewMimetypesFrame(FilerListUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		setTitle("Create a New /etc/httpd.mimetypes Line");

		addLabel("Extension: ", cRight);
		extension = addTextField(50, cRemainder);
		addLabel("MIME Type: ", cRight);
		mimeType = addTextField(50, cRemainder);
		addLabel("Subtype: ", cRight);
		subtype = addTextField(50, cRemainder);
		addLabel("Comment: ", cRight);
		comment = addTextField(50, cRemainder);
	}

	public void HandleOK() throws Exception {
		HandleOK(MimetypesFileModule.Construct(extension.getText(), mimeType.getText(), subtype.getText(), comment
				.getText()));
	}

	public String checkInput() {
		String ret = "";
		String sep = "";
		// ct counts how many of the three type fields hold text. For example, extension "html" and
		// MIME type "text" with an empty subtype give 2, which is neither 0 nor 3, so "Fill in all
		// fields" is added.
		int ct = (extension.getText().length() > 0 ? 1 : 0) + (mimeType.getText().length() > 0 ? 1 : 0)
				+ (subtype.getText().length() > 0 ? 1 : 0);
		if (ct > 0) {
			if (ct != 3) {
				ret += sep + "Fill in all fields";
				sep = "\n";
			}
			// The three fields are joined so that one scan finds white space in any of them; a
			// result of 0 or more means some was found.
			if (EquivFileModule.firstWhiteSpace(extension.getText() + mimeType.getText() + subtype.getText()) >= 0) {
				ret += sep + "White space not allowed in fields";
				sep = "\n";
			}
		}
		if (!checkComment(comment.getText())) {
			ret += sep + "Comment must start with a '#'";
		}
		return ret;
	}

	public void HandleRevert() {
		extension.setText("");
		mimeType.setText("");
		subtype.setText("");
		comment.setText("");
	}

}
