/*
 * Edits an /etc/httpd.mimetypes line. HandleRevert copies the columns into the fields. HandleOK
 * removes row i, then runs the inherited HandleOK to add the rebuilt line.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

class ModMimetypesFrame extends NewMimetypesFrame {
    public ModMimetypesFrame(FilerMimetypesFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp10.html");
	setTitle("Modify an /etc/httpd.mimetypes Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	super.HandleOK();
    }
    public void HandleRevert() {
	// One column is a comment; four are extension, MIME type, subtype and comment.
	if(lo.cols.length == 1) {
	    comment.setText(lo.cols[0]);
	} else if(lo.cols.length == 4) {
	    extension.setText(lo.cols[0]);
	    mimeType.setText(lo.cols[1]);
	    subtype.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	}
    }
}
