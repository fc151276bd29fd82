/*
 * Edits a translations file on the host the applet came from, in a table with Command, Template,
 * Result and Comment columns. Lines are loaded and saved as a Vector via TranslationsFileModule as
 * root with the inherited password. Handle strips the low 16 mnemonic bits from each command code
 * and opens an insert or modify frame, leaving other codes to the parent.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.TranslationsFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerTranslationsFileUIApplet extends FilerListUIApplet {

    LineObject hdr;
    public FilerTranslationsFileUIApplet() {
	try {
	String[] def = { "Command ", "Template ", "Result ", "Comment" };
	hdr = new LineObject(def);
	}
	catch (Exception e) {
	}
    }

    public void init() {
	super.init();
	addTableList(500, 12, this);
	addButton("Save",1048584L);
	addButton("Insert",131072L);
	addButton("Modify",524288L);
	addButton("Delete",262144L);
	try {
	    loadValues(false,false);
	} catch (Exception e) {
	}
    }

    Vector GetLines()
    throws Exception {
	TranslationsFileModule filer = new TranslationsFileModule(filerName,
	"root", "root", password, false);
	return filer.LoadFromFiler();
    }

    public long Supports() {
	return 0x100000L | super.Supports();
    }

    public long Supports(ListObject obj) {
	// Per-line commands are the list-wide ones plus the bits of 0x1a0000, which include the insert
	// (0x20000) and modify (0x80000) codes.
	return 0x1a0000L |
	Supports() | super.Supports(obj);
    }

    public boolean Supports(long cmd) {
	long support=Supports();
	if ((support&cmd)==0) {
	    return false;
	}
	return true;
    }

    public boolean Handle(long cmd, int index) {
	// the low 16 bits carry the mnemonic, the rest the command
	if ((cmd&~0xffffL)==1048576L) {
	    try {
		TranslationsFileModule filer = new TranslationsFileModule(filerName,
		"root", "root", password, false);
		// Saves the full line list, then forces a prompting reload; on failure it returns false
		// with isModified unchanged.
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
	    // If lockFrame fails, no frame opens and false is returned.
	    if (!lockFrame()) {
		return false;
	    }
	    setFrame(new NewTranslationsFrame(this, obj, index));
	} else if (command == 524288L) {
	    if (!lockFrame()) {
		return false;
	    }
	    setFrame(new ModTranslationsFrame(this, obj, index));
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
