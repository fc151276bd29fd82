package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.PrefixesFileModule;
import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.StringTokenizer;
import java.util.Vector;

public class FilerPrefixesFileUIApplet extends FilerListUIApplet {

     LineObject hdr; 

    public FilerPrefixesFileUIApplet() {

	String[] cols = {"Prefix ", "Host Names/Addrs "};
	hdr = new LineObject(cols);
    }	

    public void init() {
	super.init();

	addTableList(470, 12, this);
	addButton("Save", 1048584L);
	addButton("Insert", 131072L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);

	try { 
	    loadValues(false, false);
	} catch (Exception e) { }
    }	

    Vector GetLines() throws Exception {
	return new PrefixesFileModule(filerName, "root", "root", password, false).LoadFromFiler();
    }

    public long Supports() {
	return super.Supports() | 0x100000L;
    }

    public long Supports(ListObject co) {
	return 0xa0000L | Supports() | super.Supports(co);
    }

    public boolean Supports(long action) {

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
		new PrefixesFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
		CreateVH(lineList.objs);
		isModified = false;
		reload(true);
		return true;
	    } catch (AuthException e) {
		return false;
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
	    setFrame(new NewPrefixFrame(this, co, row));
	    return true;
	}
	if (code == 524288L) {
	    if (!lockFrame())
		return false;
	    setFrame(new ModPrefixFrame(this, co, row));
	    return true;
	}
	return super.Handle(action, co, row);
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

    void CreateVH(Vector lines) throws AuthException {

	RWFileCmdModule rwcmd = new RWFileCmdModule(filerName, "root", "root", password, false);

	Vector oldrc;
		
	try {
	    // read /etc/rc; a missing one starts empty, any other failure leaves it as it is
	    oldrc = rwcmd.readFileVector("/etc/rc");
	} catch (CmdParserException e) {
	    oldrc = new Vector();
	} catch (Exception e) {
	    String errString = e.getMessage();
	    dialogManager.poseAlert("Error reading /etc/rc" +
				    ((errString != null) ? (": " + errString) : "."));
	    return;
	}

	boolean foundBegin = false;
	boolean foundEnd = false;
	int i, skipLines;
	int beginVH = -1;
	int lastifconfig = -1;
	for (i = 0; i< oldrc.size(); i+=1) {
	    String line = (String) oldrc.elementAt(i);
	    if (line.equals("# Begin HTTPD Virtual Hosts (created by FilerView -- do not edit)")) {
		foundBegin = true;
		beginVH = i+1;
		// find end block
		for (skipLines=beginVH; skipLines<oldrc.size(); skipLines+=1) {
		    if (((String)oldrc.elementAt(skipLines)).equals("# End HTTPD Virtual Hosts")) {
			foundEnd = true;
			break;
		    }
		}
		if (foundEnd) {
		    // drop the old block contents
		    for (skipLines -= beginVH; skipLines>0; skipLines-=1) {
			oldrc.removeElementAt(beginVH);
		    }
		    break;
		}
		break; // a missing end marker is added below
	    }

	    StringTokenizer rcSt = new StringTokenizer(line, " \t");
	    
	    try {
		String token = rcSt.nextToken();
		if (token.equals("ifconfig")) { // scan for last ifconfig
		    lastifconfig = i;
		}
	    } catch (Exception e) { }
	}

	if (!foundBegin) {
	    oldrc.insertElementAt("# Begin HTTPD Virtual Hosts (created by FilerView -- do not edit)", lastifconfig+1);
	    beginVH = lastifconfig + 2;
	}
	if (!foundEnd) {
	    oldrc.insertElementAt("# End HTTPD Virtual Hosts", beginVH);
	}

	IfconfigCmdModule ifCmd = new IfconfigCmdModule(filerName, "root", "root", password, false);

	for (i=0; i<lines.size(); i+=1) {
	    LineObject lo = (LineObject) lines.elementAt(i);
	    if (lo.cols.length == 3) {
		StringTokenizer st = new StringTokenizer(lo.cols[1], " \t");
		while (st.hasMoreTokens()) {
		    try {
			String name = st.nextToken();
			String args[] = {
			name};
			ifCmd.addAlias("vh", name, null, null);
			oldrc.insertElementAt(CommandModule.buildCmd("ifconfig vh alias", args), beginVH++);
		    } catch (Exception e) { }
		}
	    }
	}
	try {
	    rwcmd.writeFileVector("/etc/rc", oldrc);
	} catch (AuthException e) {
	    throw e;
	} catch (CmdParserException e) {
	    dialogManager.poseAlert(e.getMessage());
	} catch (Exception e) {
	    String errString = e.getMessage();
	    dialogManager.poseAlert("Error saving /etc/rc" + 
				    ((errString != null) ? (": " + errString) : "."));
	}


    }
}
