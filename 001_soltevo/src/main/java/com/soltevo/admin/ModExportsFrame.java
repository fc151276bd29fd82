package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;

class ModExportsFrame extends NewExportsFrame {
    public ModExportsFrame(FilerExportsFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp21.html");
	setTitle("Modify an /etc/exports Line");
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	// A one-column line is a comment and becomes an export; otherwise lo is edited in place.
	// The four columns are path, read-only choice, anon and comment.
	if (lo.cols.length == 1)
	    lo = ExportsFileModule.Construct(path.getText(), ro.getSelectedItem(), anon.getText(), comment.getText());
	else {
	    lo.cols[0] = path.getText();
	    lo.cols[1] = ro.getSelectedItem();
	    lo.cols[2] = anon.getText();
	    lo.cols[3] = comment.getText();
	}
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	lapp.lineList.replaceItem(lo, i);
	lapp.setModified(true);
    }
    public void HandleRevert() {
	// A one-column line holds only a comment.
	if (lo.cols.length == 1) {
	    comment.setText(lo.cols[0]);
	} else if(lo.cols.length == 4) {
	    path.setText(lo.cols[0]);
	    ro.select(lo.cols[1]);
	    anon.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	}
    }
}
