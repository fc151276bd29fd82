/*
 * Lists the filer's network interfaces and their aliases, loaded through IfconfigCmdModule, with
 * no Save step. Alias deletes go to the filer at once, while modify and add-alias open one editor
 * frame at a time. Handle first decides whether the selected row is an alias. If it is not, Handle
 * moves the selection to the row's parent so that interface actions act on the interface line.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerIfconfigUIApplet extends FilerListUIApplet {
    LineObject 			hdr;

    public FilerIfconfigUIApplet() {
	String cols[] = { "Interface ", "       ", "Address ", "Netmask ", "Broadcast" };
	hdr = new LineObject(cols);
    }

    public void	init() {
	super.init();
	addTableList(500, 12, this);
	addButton("Modify", 524288L);
	addButton("Add Alias", 131072L);
	addButton("Delete Alias", 262144L);
	try {
	    loadValues(false, false);
	} catch (Exception e) {
	}
    }
    Vector	GetLines() throws Exception {
	return (new IfconfigCmdModule(filerName, "root", "root", password, false).LoadFromFiler());
    }
    public long	Supports() {
	return (super.Supports());
    }
    public long	Supports(ListObject row) {
	return (0x80000L | Supports() | super.Supports(row));
    }
    public boolean
    Supports(long op) {
	if ((Supports() & op) == 0)
	    return (false);
	return (true);
    }
    public boolean
    Handle(long op, int data) {
	return (super.Handle(op, data));
    }
    public boolean
    Handle(long op, LineObject o, int data) {
	// A four-column row below the first line counts as an alias when its parent's first column
	// starts with "vh" or the row above also has four columns.
	if (data > 0 && o.cols.length == 4) {
	    LineObject		r = (LineObject) lineList.elementAt(data - 1);
	    if (o.parent.cols[0].startsWith("vh") || r.cols.length == 4) {
		/* Alias. */
    	        if ((op & ~0xffffL) == 524288L) {
		    if (! lockFrame())
			return (false);
		    setFrame(new ModifyAliasFrame(this, o, data));
		    return (true);
		} else if ((op & ~0xffffL) == 262144L) {
		    /* delete */
		    try {
			// The password is fetched again here with prompting allowed. Errors are ignored, and
			// the reload below shows the filer's current state.
			new IfconfigCmdModule(filerName, "root", "root", passwordManager.getPassword(true), false).removeAlias(o.parent.cols[0], o.cols[1]);
		    } catch (Exception e) {
		    }
		    reload(true);
		    return (true);
		}
	    }
	}
	/* Point to the parent object instead. */
	if (o.parent != o) {
	    // Rewrites both o and data so that the frames below receive the parent row and its index.
	    lineList.select(data = lineList.indexOf(o = o.parent));
	}
	switch ((int) (op & ~0xffffL)) {
	case 524288:
	    if (! lockFrame())
		return (false);
	    setFrame(new ModifyIfFrame(this, o, data));
	    break;
	case 131072:
	    if (! lockFrame())
		return (false);
	    setFrame(new AddAliasFrame(this, o, data));
	    break;
	default:
	    // Delete on a non-alias row ends here and returns false, because the base Handle acts only
	    // on reload.
	    return (Handle(op, data));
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
