package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;

class ModNetgroupFrame extends NewNetgroupFrame {
    public ModNetgroupFrame(FilerNetgroupFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp17.html");
	setTitle("Modify an /etc/netgroup Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	// A one-column line is a comment; a netgroup line keeps cols[1], only the name and the
	// comment are editable here.
	if (lo.cols.length == 1)
	    lo = NetgroupFileModule.Construct(name.getText(), comment.getText());
	else {
	    lo.cols[0] = name.getText();
	    lo.cols[2] = comment.getText();
	}
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	lapp.lineList.replaceItem(lo, i);
	lapp.setModified(true);
    }
    public void HandleRevert() {
	// One column is a comment; three are name, an unedited column and comment.
	if (lo.cols.length == 1) {
	    comment.setText(lo.cols[0]);
	} else if(lo.cols.length == 3) {
	    name.setText(lo.cols[0]);
	    comment.setText(lo.cols[2]);
	}
    }
}
