/*
 * Edits an existing comment line. HandleRevert fills the field from cols[0]. HandleOK removes row
 * i, then runs the inherited HandleOK to add the edited line.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

class ModCommentFrame extends NewCommentFrame {
    public ModCommentFrame(FilerListUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp31.html");
	setTitle("Modify an /etc/syslog.conf Comment");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	super.HandleOK();
    }
    public void HandleRevert() {
	comment.setText(lo.cols[0]);
    }
}
