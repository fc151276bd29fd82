package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

/**
 * Edits an NFS export option. The constructor fills the option and host from the line and disables
 * the option choice, so only the host can change. HandleOK removes row i and steps i back one
 * before running the inherited HandleOK.
 */
class ModOptionFrame extends NewOptionFrame {
    public ModOptionFrame(FilerExportsFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp22.html");
	setTitle("Modify an NFS Export Option for " + loIn.parent.cols[0]);
	option.select(loIn.cols[0]);
	option.enable(false);
	host.setText(loIn.cols[1]);
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	i--;
	super.HandleOK();
    }
    /**
     * Only the host needs restoring, since the option choice is fixed.
     */
    public void HandleRevert() {
	host.setText(lo.cols[1]);
    }
}
