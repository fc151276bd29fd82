package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

/**
 * Edits an /etc/httpd.translations line. One column means a comment; four mean command, template,
 * result and comment. HandleOK removes row i, then runs the inherited HandleOK.
 */
class ModTranslationsFrame extends NewTranslationsFrame {
    public ModTranslationsFrame(FilerTranslationsFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp8.html");
	setTitle("Modify an /etc/httpd.translations Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	super.HandleOK();
    }
    public void HandleRevert() {
	if(lo.cols.length == 1) {
	    com.setText(lo.cols[0]);
	} else if(lo.cols.length == 4) {
	    cmd.select(lo.cols[0]);
	    temp.setText(lo.cols[1]);
	    res.setText(lo.cols[2]);
	    // The result field is editable unless the command at index 2 is selected.
	    res.enable(cmd.getSelectedIndex() != 2);
	    com.setText(lo.cols[3]);
	}
    }
}
