package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;

/**
 * Replaces an interface alias. HandleOK removes the old address in cols[1] from the interface
 * named in parent.cols[0], adds one built from the address, mask and broadcast fields, and reloads
 * the applet.
 */
class ModifyAliasFrame extends AddAliasFrame {
    public ModifyAliasFrame(FilerIfconfigUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i);
	setTitle("Modify Alias for " + lo.parent.cols[0]);
    }
    public void HandleOK() throws Exception {
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	IfconfigCmdModule ifconfig = new IfconfigCmdModule(lapp.filerName, "root", "root", lapp.passwordManager.getPassword(true), false);
	// The removal runs first; if addAlias then throws, the old alias is already gone when the
	// exception reaches the caller.
	ifconfig.removeAlias(lo.parent.cols[0], lo.cols[1]);
	ifconfig.addAlias(lo.parent.cols[0], addr.getText(), mask.getText(), broadcast.getText());
	lapp.reload(true);
    }
    public void HandleRevert() {
        // Columns 1–3 hold the address, mask and broadcast.
        addr.setText(lo.cols[1]);
	mask.setText(lo.cols[2]);
	broadcast.setText(lo.cols[3]);
    }
}
