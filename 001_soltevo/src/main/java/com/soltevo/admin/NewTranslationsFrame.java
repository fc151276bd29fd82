/*
 * Dialog that collects the parts of a new translations line: a command from a four-item choice, a
 * template, a result and a comment. HandleOK passes them to TranslationsFileModule.Construct.
 * checkInput validates the fields, using countWild to compare '*' counts. action enables or
 * disables the result field as the command changes, and HandleRevert restores the empty starting
 * state.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.TranslationsFileModule;
import com.soltevo.gui.ConfirmFrame;

import java.awt.Choice;
import java.awt.Event;
import java.awt.TextField;

/** Create a new /etc/httpd.translations line 
*/
class NewTranslationsFrame extends ListConfirmFrame {
    Choice cmd;
    TextField temp, res, com;

    public NewTranslationsFrame(FilerListUIApplet applet, LineObject lister, int which) {
		this(applet, lister, which, "taskdialhelp7.html");
	}
    public NewTranslationsFrame(FilerListUIApplet applet, LineObject lister, int which, String helpfile) {
		super(applet, lister, which, helpfile);

		setTitle("Create a New /etc/httpd.translations Line");
		addLabel("Command: ", ConfirmFrame.cRight);
		cmd = addChoice(ConfirmFrame.cRemainder);
		cmd.addItem("Map");
		cmd.addItem("Pass");
		cmd.addItem("Fail");
		cmd.addItem("Redirect");

		addLabel("Template: ", ConfirmFrame.cRight);
		temp = addTextField(50, ConfirmFrame.cRemainder);
		
		addLabel("Result: ", ConfirmFrame.cRight);
		res = addTextField(50, ConfirmFrame.cRemainder);
				
		
		addLabel("Comment: ", ConfirmFrame.cRight);
		com = addTextField(50, ConfirmFrame.cRemainder);
	}

    public boolean action(Event evt, Object arg) {
        boolean ret = super.action(evt, arg);

        // Index 2 is the third item added, "Fail"; the result field is disabled only while it is
        // selected.
        if(evt.target == cmd)
	        res.enable(cmd.getSelectedIndex() != 2);

        return ret;
	}

    public void HandleOK() throws Exception {
		HandleOK(TranslationsFileModule.Construct(cmd.getSelectedItem(), temp.getText(), res.getText(), com.getText()));
	}

	public String checkInput() {
		String msg = "", delim = "";
		String T = temp.getText();
		String R = res.getText();

		// The template and result checks run only when at least one of the two is filled. With
		// both empty, only the comment is checked.
		if(T.length() > 0 || R.length() > 0) {
			if(R.length() > 0 && T.length() == 0) {
				msg += "Fill in Template";
				delim = "\n";
			}

			int i = cmd.getSelectedIndex();
			// Indexes 0 and 3 are "Map" and "Redirect", which cannot have an empty result.
			if(R.length() == 0 && (i == 0 || i == 3)) {
				msg += delim + "Fill in Result";
				delim = "\n";
			}

			if(R.length() > 0 && T.length() > 0) {
				if(i != 2) {
					if(countWild(R) > countWild(T)) {
						msg += delim + "Result has more '*'s than Template";
						delim = "\n";
					}
				}
			}
		}

		if(!checkComment(com.getText()))
			msg += delim + "Comment must start with a '#'";

		// Messages are joined by newlines, so an empty string means no check failed.
		return(msg);                
	}

	int countWild(String s) {
		// Each search starts one past the previous hit, so "a*b**" counts 3.
		int n = 0, p = s.indexOf('*');

		while(p != -1) {
			n++;
			p = s.indexOf('*', p+1);
		}

		return(n);
	}

    public void HandleRevert() {
		cmd.select(0);
		temp.setText("");
		res.setText("");
		res.enable();
		com.setText("");
	}
}
