/*
 * Edits an /etc/hosts.equiv line. One column means a comment; three mean name, user and comment.
 * HandleRevert fills the matching fields. HandleOK removes row i, then runs the inherited
 * HandleOK.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

class ModEquivFrame extends NewEquivFrame {
    public ModEquivFrame(FilerEquivFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp26.html");
	setTitle("Modify an /etc/hosts.equiv Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	super.HandleOK();
    }
    public void HandleRevert() {
	if (lo.cols.length == 1) {
	    comment.setText(lo.cols[0]);
	} else if(lo.cols.length == 3) {
	    name.setText(lo.cols[0]);
	    user.setText(lo.cols[1]);
	    comment.setText(lo.cols[2]);
	}
    }
}
