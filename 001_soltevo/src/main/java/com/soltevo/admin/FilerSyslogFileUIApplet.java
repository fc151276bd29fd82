/*
 * Edits a syslog configuration file on the host the applet came from, shown as a table under an
 * Action, Priority and Facility header. Lines are read and written as a Vector through
 * SyslogFileModule as root with the inherited password. Each button issues a command code that
 * Supports checks and Handle dispatches, and edit frames are opened through lockFrame and
 * setFrame.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;
import com.soltevo.cmd.commentLine;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerSyslogFileUIApplet extends FilerListUIApplet {

    LineObject hdr;
    public FilerSyslogFileUIApplet() {
	try {
	String[] def = { "Action ", "Priority ", "Facility" };
	hdr = new LineObject(def);
	}
	catch (Exception e) {
	}
    }

    public void init() {
	super.init();
	addTableList(500, 12, this);
	// Button codes carry a mnemonic in their low 16 bits that Handle masks off, e.g. 1048584 &
	// ~0xffff = 1048576, the save code.
	addButton("Save",1048584L);
	addButton("New Action",131072L);
	addButton("New Selector",2097152L);
	addButton("New Comment",SyslogFileModule.CREATECOM);
	addButton("Modify",524288L);
	addButton("Delete",262144L);
	try {
	    loadValues(false,false);
	} catch (Exception e) {
	}
    }

    Vector GetLines()
    throws Exception {
	SyslogFileModule filer = new SyslogFileModule(filerName, "root", "root",
	password, false);
	return filer.LoadFromFiler();
    }

    public long Supports() {
	// Adds the save code to the parent's list-wide commands, so Supports(long) accepts the Save
	// button.
	return 0x100000L | super.Supports();
    }

    public long Supports(ListObject obj) {
	return 0x400a0000L |
	Supports() | super.Supports(obj);
    }

    public boolean Supports(long cmd) {
	long support=Supports();
	// True if any bit of cmd is set in the list-wide mask.
	if ((support&cmd)==0) {
	    return false;
	}
	return true;
    }

    public boolean Handle(long cmd, int index) {
	// the low 16 bits carry the mnemonic, the rest the command
	if ((cmd&~0xffffL)==1048576L) {
	    try {
		SyslogFileModule filer = new SyslogFileModule(filerName, "root",
		"root", password, false);
		// Writes the whole current line list, clears the modified flag and forces a prompting
		// reload so the table shows what was saved; any failure returns false and leaves
		// isModified as it was.
		filer.SaveToFiler(lineList.objs);
		isModified = false;
		reload(true);
	    }
	    catch (Exception e) {
		return false;
	    }
	    return true;
	}
	return super.Handle(cmd, index);
    }

    public boolean Handle(long cmd, LineObject obj, int index) {
	long command = cmd&~0xffffL;
	if (command == 131072L) {
	    if (!lockFrame()) {
		return false;
	    }
	    // For a line whose parent is another line, the frame is opened on that parent, which is
	    // also selected in the list.
	    if (obj.parent!=obj) {
		obj = obj.parent;
		index = lineList.indexOf(obj);
		lineList.select(index);
	    }
	    setFrame(new NewActionFrame(this, obj, index));
	} else if (command == 2097152L) {
	    if (!lockFrame()) {
		return false;
	    }
	    setFrame(new NewSelectorFrame(this, obj, index));
	} else if (command == SyslogFileModule.CREATECOM) {
	    if (!lockFrame()) {
		return false;
	    }
	    setFrame(new NewCommentFrame(this, obj, index));
	} else if (command == 524288L) {
	    if (!lockFrame()) {
		return false;
	    }
	    // Modify picks the frame by line kind: comments get ModCommentFrame, three-column lines
	    // get ModSelectorFrame, and all others get ModActionFrame.
	    if (obj instanceof commentLine) {
		setFrame(new ModCommentFrame(this, obj, index));
	    }
	    else {
		if (obj.cols.length==3) {
		    setFrame(new ModSelectorFrame(this, obj, index));
		}
		else {
		    setFrame(new ModActionFrame(this, obj, index));
		}
	    }
	} else {
	    return super.Handle(cmd, obj, index);
	}
	return true;
    }

    public String listString() {
	return hdr.listString();
    }
    
    public String[] listStrings() {
	return hdr.listStrings();
    }

    public GridBagConstraints[] listConstraints() {
	return hdr.listConstraints();
    }

}
