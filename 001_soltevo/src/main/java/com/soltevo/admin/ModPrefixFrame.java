package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

/**
 * Edits a host prefix line. One column means a comment; three mean prefix, hosts and comment.
 * HandleRevert fills the fields. HandleOK removes row i, then runs the inherited HandleOK.
 */
class ModPrefixFrame extends NewPrefixFrame {
    public ModPrefixFrame(FilerPrefixesFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp12.html");
	setTitle("Modify a Host Prefix");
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
	    prefix.setText(lo.cols[0]);
	    hosts.setText(lo.cols[1]);
	    comment.setText(lo.cols[2]);
	}
    }
}
