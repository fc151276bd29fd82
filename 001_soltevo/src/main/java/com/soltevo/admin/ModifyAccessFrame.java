package com.soltevo.admin;

import com.soltevo.cmd.CIFSAccess;
import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;

/**
 * Changes the rights of an existing CIFS share access entry. The constructor shows the entry's
 * rights, group/user choice and name, then disables the latter two so only rights can change.
 * HandleOK sends NewAccess for the share with the entry's group flag, name and the new rights
 * text, then reloads the applet.
 */
class ModifyAccessFrame extends NewAccessFrame {
    public ModifyAccessFrame(FilerCIFSSharesUIApplet appIn, CIFSAccess laIn, int i) {
	super(appIn, laIn, i, "taskdialhelp4.html");
	setTitle("Modify an Access for Share " + ((CIFSShare)laIn.parent).name);
	rwx.set(laIn.r, laIn.w, laIn.x);
	// Choice index 0 means a group and index 1 a user.
	c.select(laIn.isgroup? 0 : 1);
	t.setText(laIn.usergroup);
	c.disable();
	t.disable();
    }
    public void HandleOK() throws Exception {
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	CIFSSharesCmdModule cifs = new CIFSSharesCmdModule(lapp.filerName, "root", "root", lapp.passwordManager.getPassword(true), false);
	CIFSAccess ca = (CIFSAccess)lo;
	CIFSShare cs = (CIFSShare)lo.parent;
	cifs.NewAccess(cs.name, ca.isgroup, ca.usergroup, rwx.getText());
	lapp.reload(true);
    }
    public void HandleRevert() {
        CIFSAccess ca = (CIFSAccess)lo;
	rwx.set(ca.r, ca.w, ca.x);
    }
}
