package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

/**
 * Edits an /etc/hosts line. One column means a comment; four mean IP, host, aliases and comment.
 * HandleRevert fills those fields. HandleOK removes row i, then runs the inherited HandleOK.
 */
class ModHostsFrame extends NewHostsFrame {
    public ModHostsFrame(FilerHostsFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp6.html");
	setTitle("Modify an /etc/hosts Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	super.HandleOK();
    }
    public void HandleRevert() {
	if(lo.cols.length == 1) {
	    comment.setText(lo.cols[0]);
	} else if(lo.cols.length == 4) {
	    IP.setText(lo.cols[0]);
	    host.setText(lo.cols[1]);
	    aliases.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	}
    }
}
