/*
 * Shows the filer's exports file as an editable table of path, permissions, anon UID and comment.
 * Rows are loaded through ExportsFileModule and written back as a whole on Save. Insert, Add
 * Option and Modify each open an editor frame, and only one frame can be open at a time. Delete
 * and Reload fall through to FilerListUIApplet. Edits stay in lineList until Save writes them to
 * the filer.
 */
package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerExportsFileUIApplet extends FilerListUIApplet {
    LineObject 			hdr;

    public FilerExportsFileUIApplet() {
	String cols[] = { "Path ", "Permissions ", "Anon UID ", "Comment" };
	hdr = new LineObject(cols);
    }

    public void	init() {
	super.init();
	addTableList(500, 12, this);
	// Save's low flag 8 keeps the button disabled until the list holds unsaved changes. Handle
	// masks off the low 16 bits to match 0x100000.
	addButton("Save", 1048584L);
	addButton("Insert Line", 131072L);
	addButton("Add Option", 2097152L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);
	try {
	    loadValues(false, false);
	} catch (Exception e) {
	}
    }
    Vector	GetLines() throws Exception {
	return (new ExportsFileModule(filerName, "root", "root", password, false).LoadFromFiler());
    }
    public long	Supports() {
	return (0x100000L | super.Supports());
    }
    public long	Supports(ListObject row) {
	// 0xa0000 adds insert (0x20000) and modify (0x80000) to the save, reload and delete bits that
	// the other two masks supply.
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
	if ((op & ~0xffffL) == 1048576L) {
	    try {
		new ExportsFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
		// Cleared before reload so that reload does not ask to discard the changes just saved.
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
	    if (! lockFrame())
		return (false);
	    setFrame(new NewExportsFrame(this, o, data));
	    break;
	case 2097152:
	    if (! lockFrame())
		return (false);
	    setFrame(new NewOptionFrame(this, o, data));
	    break;
	case 524288:
	    if (! lockFrame())
		return (false);
	    // A row with two columns opens the option editor, and a row of any other width opens the
	    // export editor.
	    if (o.cols.length == 2)
		setFrame(new ModOptionFrame(this, o, data));
	    else
		setFrame(new ModExportsFrame(this, o, data));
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
