/*
 * Shows alert, confirm and prompt dialogs by evaluating JavaScript in the browser window that
 * holds the applet, escaping each message to fit a double-quoted script string.
 */
package com.soltevo.gui;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class AppletDialogManager implements DialogManager {
	Applet applet;
	public AppletDialogManager(Applet app) { applet = app; }
	public void 	poseAlert(String message) {
		JSObject.getWindow(applet).eval("alert(\"" + escapeString(message) + "\")");
	}
	public boolean poseConfirm(String message) {
		// The script turns confirm's boolean into "t" or "f" so the result can be cast to String.
		String answer = (String )JSObject.getWindow(applet).eval("confirm(\"" + escapeString(message) + "\")?\"t\":\"f\"");
		if (answer.compareTo("t") == 0)
			return true;
		else
			return false;
	}
	public String  posePrompt(String message,String defaultVal) {
		return (String )JSObject.getWindow(applet).eval("prompt(\"" + escapeString(message) + 
			"\",\"" + escapeString(defaultVal) + "\")");
	}
	
	String escapeString(String in) {
		StringBuffer out = new StringBuffer();
		for (int i=0; i!=in.length(); i++) {
			char c = in.charAt(i);
            // Prefixes a backslash to each double quote, newline or backslash, then copies every
            // character.
            if (c == '"' || c == '\n' || c == '\\')
                out.append('\\');
                out.append(c);
		}
		return new String(out);
	}
}
