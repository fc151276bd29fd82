/*
 * Shows the filer's hosts file as an editable table of IP, host name and aliases, loaded and saved
 * as a whole through HostsFileModule. Insert and Modify open one editor frame at a time. Delete
 * and Reload are handled by FilerListUIApplet. Edits stay local until Save writes lineList.objs
 * back and reloads.
 */
package com.soltevo.admin;

import com.soltevo.cmd.HostsFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerHostsFileUIApplet extends FilerListUIApplet {
    LineObject 			hdr;

    public FilerHostsFileUIApplet() {
	String cols[] = { "IP ", "Host Name ", "Aliases" };
	hdr = new LineObject(cols);
    }

    public void	init() {
	super.init();
	addTableList(470, 12, this);
	addButton("Save", 1048584L);
	addButton("Insert", 131072L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);
	try {
	    loadValues(false, false);
	} catch (Exception e) {
	}
    }
    Vector	GetLines() throws Exception {
	return (new HostsFileModule(filerName, "root", "root", password, false).LoadFromFiler());
    }
    public long	Supports() {
	return (0x100000L | super.Supports());
    }
    public long	Supports(ListObject row) {
	// 0xa0000 lets a selected row offer insert and modify. Save, reload and delete come from the
	// other two masks.
	return (0xa0000L | Supports() | super.Supports(row));
    }
    public boolean
    Supports(long op) {
	if ((Supports() & op) == 0)
	    return (false);
	return (true);
    }
    public boolean
    Handle(long op, int data) {
	// The low 16 bits carry button flags, so only the operation bits are compared.
	if ((op & ~0xffffL) == 1048576L) {
	    try {
		new HostsFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
		isModified = false;
		reload(true);
	    } catch (Exception e) {
		return (false);
	    }
	    return (true);
	}
	return (super.Handle(op, data));
    }
    public boolean
    Handle(long op, LineObject o, int data) {
	switch ((int) (op & ~0xffffL)) {
	case 131072:
	    // lockFrame fails while another editor frame is open, so the click is ignored.
	    if (! lockFrame())
		return (false);
	    setFrame(new NewHostsFrame(this, o, data));
	    break;
	case 524288:
	    if (! lockFrame())
		return (false);
	    setFrame(new ModHostsFrame(this, o, data));
	    break;
	default:
	    return (super.Handle(op, o, data));
	}
	return (true);
    }
    public String	listString() {
        return (hdr.listString());
    }
    public String[]	listStrings() {
        return (hdr.listStrings());
    }
    public GridBagConstraints[] listConstraints() {
        return (hdr.listConstraints());
    }
}
