/*
 * Shows the filer's MIME types file as an editable table of extension, type, subtype and comment,
 * loaded and saved as a whole through MimetypesFileModule. Insert and Modify open one editor frame
 * at a time, and Delete and Reload come from FilerListUIApplet. Save writes lineList.objs back,
 * clears the modified flag and reloads.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.MimetypesFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerMimetypesFileUIApplet extends FilerListUIApplet {
    LineObject 			hdr;

    public FilerMimetypesFileUIApplet() {
	try {
	    String cols[] = { "Extension ", "MIME Type ", "Subtype ", "Comment" };
	    hdr = new LineObject(cols);
	} catch (Exception e) {
	}
    }

    public void	init() {
	super.init();
	addTableList(500, 12, this);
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
	return (new MimetypesFileModule(filerName, "root", "root", password, false).LoadFromFiler());
    }
    public long	Supports() {
	return (0x100000L | super.Supports());
    }
    public long	Supports(ListObject row) {
	// 0x1a0000 lets a selected row offer save (0x100000), modify (0x80000) and insert (0x20000).
	// The other masks add reload and delete.
	return (0x1a0000L | Supports() | super.Supports(row));
    }
    public boolean
    Supports(long op) {
	if ((Supports() & op) == 0)
	    return (false);
	return (true);
    }
    public boolean
    Handle(long op, int data) {
	if ((op & ~0xffffL) == 1048576L) {
	    try {
		new MimetypesFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
		isModified = false;
		reload(true);
	    } catch (Exception e) {
		// On failure isModified stays set, so the local edits are kept.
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
	    if (! lockFrame())
		return (false);
	    setFrame(new NewMimetypesFrame(this, o, data));
	    break;
	case 524288:
	    // Fails while another editor frame is open.
	    if (! lockFrame())
		return (false);
	    setFrame(new ModMimetypesFrame(this, o, data));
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
