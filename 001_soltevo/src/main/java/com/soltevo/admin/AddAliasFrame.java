/*
 * Adds an alias address to a network interface through a dialog with three text fields: IP
 * address, netmask and broadcast address. The interface is the one named in the first column of
 * the line passed in. The constructor builds the fields and clears them through HandleRevert, and
 * checkInput rejects an address that fails checkIP. HandleOK sends the alias with an
 * IfconfigCmdModule built from the applet's filer name and password, then reloads the applet's
 * list.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;

import java.awt.TextField;

class AddAliasFrame extends com.soltevo.admin.ListConfirmFrame {
    TextField addr,mask,broadcast;

    public AddAliasFrame(FilerIfconfigUIApplet applet, LineObject lo, int index) {
        super(applet, lo, index, "taskdialhelp14.html");

        setTitle("Add Alias for "+lo.cols[0]);

        addLabel("IP Address: ", ConfirmFrame.cRight);
        addr = addTextField(20, ConfirmFrame.cRemainder);
        addr.setFont(ConfirmFrame.fieldFont);

        addLabel("Netmask: ", ConfirmFrame.cRight);
        mask = addTextField(20, ConfirmFrame.cRemainder);
        mask.setFont(ConfirmFrame.fieldFont);

        addLabel("Broadcast Address: ", ConfirmFrame.cRight);
        broadcast = addTextField(20, ConfirmFrame.cRemainder);
        broadcast.setFont(ConfirmFrame.fieldFont);

        HandleRevert();
    }

    public void HandleOK() throws Exception {
	// The applet given to the constructor must also be a FilerListUIApplet, or this cast throws
	// ClassCastException before any command is sent.
	FilerListUIApplet cl = (FilerListUIApplet)applet;

        IfconfigCmdModule ifcm = new IfconfigCmdModule(
            cl.filerName,"root","root",
            cl.passwordManager.getPassword(true),
            false);
        ifcm.addAlias(lo.cols[0],addr.getText(),mask.getText(),broadcast.getText());

	// The reload runs only after addAlias returns; if addAlias throws, the exception leaves
	// HandleOK and the list is not reloaded.
	cl.reload(true);
    }

    public String checkInput() {
	if (!checkIP(addr.getText())) return "Invalid IP number for Address";
	// Only the address is validated; the netmask and broadcast fields reach addAlias as typed,
	// even when empty.
	return "";
    }

    public void HandleRevert() {
	addr.setText("");
	mask.setText("");
	broadcast.setText("");
    }
}
