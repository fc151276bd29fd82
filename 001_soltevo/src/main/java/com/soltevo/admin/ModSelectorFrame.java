package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.StrTok;
import com.soltevo.cmd.SyslogFileModule;

/**
 * Edits one syslog selector. The title names the action found by SyslogFileModule.getAction.
 * HandleRevert sets the priority and facility checkboxes from cols[1] and cols[2]. HandleOK
 * removes row i and steps i back one before the inherited HandleOK.
 */
class ModSelectorFrame extends NewSelectorFrame {
    public ModSelectorFrame(FilerListUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp30.html");
	String action = SyslogFileModule.getAction(loIn);
        setTitle("Modify a Selector for " + action);
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	i--;
	super.HandleOK();
    }
    public void HandleRevert() {
	// "*" checks every priority box. Otherwise all boxes are cleared and only those whose label
	// equals a token split on spaces or commas get checked, so "err,crit" checks err and crit.
	// Tokens that match no label are ignored.
	if (lo.cols[1].equals("*")) {
	    for (int p = 0; p < priority.length; p++) {
		priority[p].setState(true);
	    }
	} else {
	    String p;
	    for (int pp = 0; pp < priority.length; pp++) {
		priority[pp].setState(false);
	    }
	    StrTok priorities = new StrTok(lo.cols[1]);
	    while ((p = priorities.next(" ,")) != null) {
		for (int pp = 0; pp < priority.length; pp++) {
		    if (priority[pp].getLabel().equals(p))
			priority[pp].setState(true);
		}
	    }
	}
	// Facilities in cols[2] follow the same rule: "*" checks all boxes, while any other text
	// checks only boxes whose labels match its tokens.
	if (lo.cols[2].equals("*")) {
	    for (int f = 0; f < facility.length; f++) {
		facility[f].setState(true);
	    }
	} else {
	    String f;
	    for (int ff = 0; ff < facility.length; ff++) {
		facility[ff].setState(false);
	    }
	    StrTok facilities = new StrTok(lo.cols[2]);
	    while ((f = facilities.next(" ,")) != null) {
		for (int ff = 0; ff < facility.length; ff++) {
		    if (facility[ff].getLabel().equals(f))
			facility[ff].setState(true);
		}
	    }
	}
    }
}
