/*
 * Edits an existing action line in place. The constructor loads cols[0] into the action field, and
 * HandleOK writes it back, replaces row i and marks the applet modified.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

class ModActionFrame extends NewActionFrame {
    public ModActionFrame(FilerListUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp29.html");
	setTitle("Modify an Action");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	lo.cols[0] = action.getText();
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	lapp.lineList.replaceItem(lo, i);
	lapp.setModified(true);
    }
    public void HandleRevert() {
	action.setText(lo.cols[0]);
    }
}
