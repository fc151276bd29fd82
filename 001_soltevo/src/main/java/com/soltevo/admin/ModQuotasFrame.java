package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

/**
 * Edits an /etc/quotas line. One column means a comment; five mean target, type, disk, files and
 * comment. HandleRevert fills the fields. HandleOK removes row i, then runs the inherited
 * HandleOK.
 */
class ModQuotasFrame extends NewQuotasFrame {
    public ModQuotasFrame(FilerQuotasFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp24.html");
	setTitle("Modify an /etc/quotas Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	super.HandleOK();
    }
    public void HandleRevert() {
	if (lo.cols.length == 1) {
	    comment.setText(lo.cols[0]);
	} else if(lo.cols.length == 5) {
	    target.setText(lo.cols[0]);
	    typ.select(lo.cols[1]);
	    disk.setText(lo.cols[2]);
	    files.setText(lo.cols[3]);
	    comment.setText(lo.cols[4]);
	}
    }
}
