package com.soltevo.cmd;

import java.awt.GridBagConstraints;

/**
 * CIFSNoAccess.java
 * "** no CIFS access **" Abstraction
 */

public class CIFSNoAccess extends CIFSOps {

    /**
     * Exact text the shares listing shows for a share with no access entries; LoadFromFiler
     * matches on it.
     */
    public static final String Message = "** no CIFS access **";

    public CIFSShare share;

    public CIFSNoAccess() { }

    // Construct
    public CIFSNoAccess(CIFSShare s) {
	// Share-level operations are passed to this share, so it must be set for them to work.
	share = s;
    }
    
    public String listString() {
	return "                        " + Message;
    }

    public String[] listStrings() {
	// Uses the same indent as CIFSAccess rows so the placeholder lines up with them.
	String[] result = {" ", CIFSAccess.SHIFTER + Message};

	return result;
    }

    public GridBagConstraints[] listConstraints() {

	GridBagConstraints c0 = new GridBagConstraints();
	c0.anchor = GridBagConstraints.WEST;

	GridBagConstraints c1 = new GridBagConstraints();
	c1.anchor = GridBagConstraints.WEST;
	c1.gridwidth = 2;

	GridBagConstraints[] result = {c0, c1};

	return result;
    }

    // Return the set of operations supported
    public long Supports() {
	// A fixed set of operations, independent of the share.
	return 2228224L;
    }
    
    // return if a given operation is supported
    public boolean Supports(long op) {
       if((Supports() & op) == 0)
           return false;
       else
           return true;
    }

    // Handle an operation that has been supported
    public boolean Handle(long op,int tab) {
	// Every operation is relative to our share
	return share.Handle(op, tab);
    }

}
