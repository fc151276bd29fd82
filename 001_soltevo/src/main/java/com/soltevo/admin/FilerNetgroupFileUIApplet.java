/*
 * Edits a netgroup file through a table list. Lines load from the filer through
 * NetgroupFileModule, and each button carries an action code whose bits above the low 16 are
 * matched by the Supports and Handle methods. Save writes the edited lines back and reloads.
 * Insert, Add Member and Modify each open an editing frame only after lockFrame succeeds.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerNetgroupFileUIApplet extends FilerListUIApplet {

     LineObject hdr; 

    public FilerNetgroupFileUIApplet() {

	String[] cols = {"Netgroup ", "Member ", "Comment"};
	hdr = new LineObject(cols);
    }	

    public void init() {
	super.init();

	addTableList(500, 12, this);
	// Save's code 1048584 carries 8 in its low 16 bits; Handle masks them off, leaving 1048576,
	// the value it tests for.
	addButton("Save", 1048584L);
	addButton("Insert Line", 131072L);
	addButton("Add Member", 2097152L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);

	try { 
	    loadValues(false, false);
	} catch (Exception e) { }
    }	

    Vector GetLines() throws Exception {
	return new NetgroupFileModule(filerName, "root", "root", password, false).LoadFromFiler();
    }

    public long Supports() {
	return super.Supports() | 0x100000L;
    }

    public long Supports(ListObject co) {
	// 0xa0000 combines the Insert (0x20000) and Modify (0x80000) codes, offered for a selected row
	// on top of the list-wide codes.
	return 0xa0000L | Supports() | super.Supports(co);
    }

    public boolean Supports(long action) {

	// Returns true when any bit of action is among the supported codes, not only when all of them
	// are.
	if ((Supports() & action) == 0) {
	    return false;
	} else {
	    return true;
	}
    }

    public boolean Handle(long action, int row) {

	// the action code lives above the low 16 bits
	if ((action & ~0xffffL) == 1048576L) {
	    try {
		new NetgroupFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
		// Cleared only after the write succeeds; a failed save returns false and leaves the list
		// marked modified.
		isModified = false;
		reload(true);
		return true;
	    } catch (Exception e) {
		return false;
	    }
	}
	return super.Handle(action, row);
    }

    public boolean Handle(long action, LineObject co, int row) {
	long code = action & ~0xffffL;
	if (code == 131072L) {
	    if (!lockFrame())
		return false;
	    setFrame(new NewNetgroupFrame(this, co, row));
	} else if (code == 2097152L) {
	    if (!lockFrame())
		return false;
	    setFrame(new NewMemberFrame(this, co, row));
	} else if (code == 524288L) {
	    if (!lockFrame())
		return false;
	    // Two-column lines are edited as members; every other width is edited as a netgroup.
	    if (co.cols.length == 2) {
		setFrame(new ModMemberFrame(this, co, row));
	    } else {
		setFrame(new ModNetgroupFrame(this, co, row));
	    }
	} else {
	    return super.Handle(action, co, row);
	}

	return true;
    }

    public String listString() {
	return hdr.listString();
    }

    public String[] listStrings() {
	return hdr.listStrings();
    }

    public GridBagConstraints [] listConstraints() {
	return hdr.listConstraints();
    }

}
