/*
 * Models one CIFS share row (name, mount path, description), giving its list text and its table
 * cells with GridBag constraints. Handle asks the owner applet for a password. For the delete
 * operation it deletes the share on the filer and reloads the list; other operations go to the
 * owner.
 */
package com.soltevo.cmd;

import com.soltevo.admin.FilerCIFSSharesUIApplet;

import java.awt.GridBagConstraints;

public class CIFSShare extends CIFSOps {
    public String name;
    public String mount;
    public String descr;

    public CIFSShare(){ }
    public CIFSShare(String name, String mount, String descr) { 

	this.name = name;
	this.mount = mount;
	this.descr = descr;

    }

    // Return the set of operations supported
    public long Supports() {
	return 3014656L;
    }
	
    // return if a given operation is supported
    public boolean Supports(long op) {
	if((Supports() & op) == 0)
	    return false;
	else
	    return true;
    }

    // Handle an operation that has been supported
    public boolean Handle(long op, int tab) {
	// Clearing the low 16 bits leaves only the operation code, which is what the delete test
	// compares.
	long top = op&~0xFFFF;
	String password;
	FilerCIFSSharesUIApplet App;
	try {
	    App = ((FilerCIFSSharesUIApplet)owner);

	    // A null password returns false before any filer command runs.
	    password = App.passwordManager.getPassword(false);
	    if (password == null)
		return false;

	    // delete share
	    if(top == 262144L) {
		// Lets actually do the filer work here
		CIFSSharesCmdModule sharesCmd = new CIFSSharesCmdModule(App.filerName, "root", "root", password, false);
		sharesCmd.DeleteShare(name);
		// And Reload Shares
		App.reload(true);
	    } else if(owner != null)
		return owner.Handle(op, this, tab);
	
	} 
	catch (Exception e) { }
	// Any exception, including a failed cast of owner, lands here, so a delete attempt still
	// returns true.
	return true;
    }

    public String listString() {
	return name+" "+mount+" "+descr;
    }

    public String[] listStrings() {
	String[] result = { name, mount, descr };
	return result;
    }

    public GridBagConstraints[] listConstraints() {
	GridBagConstraints c0 = new GridBagConstraints();
	c0.anchor = GridBagConstraints.WEST;

	GridBagConstraints c1 = new GridBagConstraints();
	c1.anchor = GridBagConstraints.WEST;

	// c0 is reused for the first two cells, which both anchor west.
	GridBagConstraints[] result = { c0, c0, c1 };

	return result;
    }
}
