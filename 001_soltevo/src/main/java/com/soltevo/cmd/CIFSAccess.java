package com.soltevo.cmd;

import com.soltevo.admin.FilerCIFSSharesUIApplet;

import java.awt.GridBagConstraints;

/**
 * CIFSAccess.java
 * CIFS Share accesses Abstraction
 */

public class CIFSAccess extends CIFSOps {
    /**
     * Permission flags, printed by rightsString in r, w, x order.
     */
    public boolean r;
    public boolean w; 
    public boolean x;

    // if the access is granted for a group or user 
    public boolean isgroup;
    // This User or group name
    public String usergroup;

    public static final String SHIFTER = "        ";

    String password;

    public CIFSAccess() {}

    // Basic Constructor
    public CIFSAccess(int mode,
		      String user,
		      boolean isgroup,
		      CIFSShare share) {

	// Bit 4 is read, 2 is write and 1 is execute, so mode 5 gives "r-x".
	this.r = (mode & 4) != 0;
	this.w = (mode & 2) != 0;
	this.x = (mode & 1) != 0;
	this.usergroup = user;
	this.isgroup = isgroup;
	parent = share;
    }

    // Construct from parsed Filer Output
    public CIFSAccess(String mode,
		      String user,
		      boolean isgroup,
		      CIFSShare share) {

	// The mode needs at least three characters or charAt throws. Any other character in a position
	// turns that flag off, so "r-x" sets read and execute.
	this.r = mode.charAt(0) == 'r';
	this.w = mode.charAt(1) == 'w';
	this.x = mode.charAt(2) == 'x';
	this.usergroup = user;
	this.isgroup = isgroup;
	parent = share;
    }

    public CIFSAccess(boolean r,
		      boolean w,
		      boolean x,
		      String user,boolean isgroup,CIFSShare share){
        this.r     = r;
        this.w     = w;
        this.x     = x;
	this.usergroup = user;
	this.isgroup = isgroup;
	parent = share;

    }

    public String rightsString() {
	return (r?"r":"-") + (w?"w":"-") + (x?"x":"-");
    }

    // return ls -l type access line with the user or group name
    public String listString() {
	// Access lines are indented under their share. A "{g}" suffix marks a group; LoadFromFiler
	// strips the same suffix when parsing.
	return "                        " + rightsString() + " " + usergroup + (isgroup?"{g}":"");
    }




    // Return an Array of Strings that are the fields in table view
    public String[] listStrings() {
	// The first cell is blank and the second spans two columns, matching listConstraints.
	String[] result = {" ", SHIFTER + rightsString() + " " + usergroup + (isgroup?"{g}":"")};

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
	// This entry's own operations are added to those of its share.
	return 0xc0000L | parent.Supports();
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
	// Only the bits above the low 16 are compared below.
	long top = op & ~0xFFFF;

	// Is this a parent relative operation?
	FilerCIFSSharesUIApplet App = ((FilerCIFSSharesUIApplet)owner);
	// These two operations go to the share unchanged, before any password is asked for.
	if( top == 131072L ||
	    top == 2097152L) {
	    return parent.Handle(op, tab);
	} 

	// A null password abandons the operation and returns false.
	password = App.passwordManager.getPassword(false);
	if (password == null)
	    return false;
	
	// delete access
	if(top == 262144L) {

	    // Lets actually do the filer work here
	    try {
		// This runs on the filer as root. Any exception is ignored and true is still returned, so
		// the caller removes the item locally either way.
		CIFSSharesCmdModule sharesCmd = new CIFSSharesCmdModule(App.filerName, "root", "root", password, false);
		sharesCmd.DeleteAccess(((CIFSShare)parent).name,isgroup,usergroup);
		// And Reload Shares
		App.reload(true);
		
	    } 
	    catch (ArrayIndexOutOfBoundsException e) { } 
	    catch (Exception e)                      { }

	    // Trigger Local Item Removal
	    return true;
	}

	// All other operations go to the owner; the result is false when there is none.
	if(owner != null)
	    return owner.Handle(op, this, tab);
	else 
	    return false;
    }
}
