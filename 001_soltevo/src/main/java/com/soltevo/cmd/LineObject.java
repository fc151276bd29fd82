/*
 * Represents one row of string columns for a GUI list. listString joins the columns, fileString
 * gives the same text for writing to a file, and listConstraints yields one left-anchored grid
 * cell per column. Supported operations form a bit mask made of a fixed bit plus whatever the
 * owner reports, and Handle passes each operation on to the owner.
 */
package com.soltevo.cmd;

import com.soltevo.gui.ListObject;
import com.soltevo.gui.ListOwnerObject;

import java.awt.GridBagConstraints;

public class LineObject implements ListObject {
    public LineObject parent;	// set to itself by the no-arg constructor
    public String cols[];
    public ListOwnerObject owner;

 /**
  * cols stays null here, so it must be set before listString, fileString or listConstraints is
  * called.
  */
 public LineObject() { 
    parent = this;
 }

    /**
     * The headers are copied into a new array; parent is left null by this constructor.
     */
    public LineObject(String[] hdrs) { 
	cols = new String[hdrs.length];
	for (int i = 0; i < hdrs.length; i++) cols[i] = hdrs[i];
    }

    public String listString() { return listString(" "); }

    public String listString(String sep) {
	StringBuffer q = new StringBuffer("");
	for (int i = 0; i < cols.length; i++) {
	    if (i > 0) q.append(sep);
	    q.append(cols[i]);
	}
	return q.toString();
    }

    public String fileString() { return listString(); }

    /**
     * Returns the internal array itself, so changes to it change this line.
     */
    public String[] listStrings() { return cols; }

    GridBagConstraints[] CreateConstraints(int n) {
	GridBagConstraints[] gb = new GridBagConstraints[n];
	for (int i = 0; i < gb.length; i++) {
	    gb[i] = new GridBagConstraints();
	    gb[i].anchor = GridBagConstraints.WEST;
	    gb[i].gridwidth = 1;
	}
	return gb;
    }

    public GridBagConstraints[] listConstraints() { 
	return CreateConstraints(cols.length);
    }

    public long Supports() { 
	if (owner != null)
	    return 0x40000L | owner.Supports(this);
	else
	    return 0x40000L;
    }

    /**
     * True when op shares at least one bit with the mask from Supports().
     */
    public boolean Supports(long op) {
	if ((op & this.Supports()) == 0) return false;
	return true;
    }

    public boolean Handle(long op, int index) {

	// Any exception from the owner, including one from a null owner, is swallowed and the call
	// then reports true.
	try {
	    return owner.Handle(op,this,index);
	} catch (Exception e) {
	    // do nothing
	}

	return true;
    }

}
