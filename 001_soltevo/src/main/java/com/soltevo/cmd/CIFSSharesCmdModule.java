package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

//**************************************************************************
//** CIFSSharesCmdModule
//** Java representation of the cifs shares
//**************************************************************************
public class  CIFSSharesCmdModule extends CommandModule {

    /**
     * These objects are built and dropped; no filer fields are set.
     */
    public CIFSSharesCmdModule() {
	new CommandModule();
	new CmdParserException();
    }

    public CIFSSharesCmdModule(String filername,
			       String localUser, String remoteUser,
			       String passwd, boolean echoMode) {

	super(filername, localUser, remoteUser, passwd, echoMode);
    }


    // Modifies The Share's Comment
    public String ModifyShareComment(String name,String descr) throws CmdParserException, AuthException, UnknownHostException, IOException { 

	CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
					      password, echoMode);
	String[] q = {name,descr};
	String output = cmd.executev("cifs shares -change",q);

	return output;
    }

    // make a directory through the C$ share as the given user
    void mkdir(String user, String dir) throws AuthException, UnknownHostException, IOException{

        CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
					      password, echoMode);
	// Creates the directory through the C$ share as the given user. Output is ignored, so a
	// failure is not reported here.
	String[] z = {"C$",user,dir};
	cmd.executev("cifs mkdir",z);
	// Ignoring output of mkdir
    }

    // add a share nothing else
    String sharesadd(String name,String mount ,String descr) throws AuthException, UnknownHostException, IOException {
	String output;
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
					      password, echoMode);
	// this is to make sure the share does not already exist
	String[] q1 = {name};
	// Deleting first lets the add replace an existing share of the same name. The result of the
	// delete is ignored.
	cmd.executev("cifs shares -delete",q1);
	// Ignoring output of "cifs shares -delete"
	
	cmd = new CommandModule(filername, localUser, remoteUser,
				password, echoMode);
	String[] q2 = {name,mount,descr};
	output = cmd.executev("cifs shares -add",q2);
	return output;
    }

    // Create A New Share on the Server
    public String NewShare(String name,String user,String mount,String descr) throws CmdParserException,AuthException, UnknownHostException, IOException {

	String output;
	mkdir(user, mount);
	output = sharesadd(name,mount,descr);
	// Output starting "The directory " is taken as a missing path. Each prefix is created in turn,
	// so "/a/b" creates "/a" then "/a/b", and the add is retried once.
	if(output.startsWith("The directory ")) {
	    StringTokenizer dirs = new StringTokenizer(mount,"/");
	    StringBuffer q = new StringBuffer("");
	    while(dirs.hasMoreTokens()) {
		q.append("/"+dirs.nextToken());
	        mkdir(user, q.toString());
	    }
	    // retry sharing
	    output = sharesadd(name,mount,descr);
	    return output;
	}
	return output;
    }

    // Create a New Access on the a Share
    public String NewAccess(String share, boolean isgroup,
			    String usergroup, String rights) 
	throws CmdParserException,AuthException,
	UnknownHostException, IOException {

	CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
    				password, echoMode);

	String output;

	// The display name is mapped to the filer account name.
	if(usergroup.equals("Administrator(root)")) usergroup = "root";

	// A group name must be preceded by "-g".
	if (isgroup) {
	    String[] z = 
		
	    {share,"-g", usergroup, rights};
	      output = cmd.executev("cifs access", z);
	} else { 
	    String[] z = 
		
	    {share,usergroup, rights};
	    output = cmd.executev("cifs access", z);
	}
	return output;

    }


    // delete a share
    public String DeleteShare(String share) throws CmdParserException, AuthException, UnknownHostException, IOException {
	
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
					      password, echoMode);
	String[] q = {share};
	String output = cmd.executev("cifs shares -delete",q);
	return output;
    }

    // delete a access
    public String DeleteAccess(String share, boolean isgroup, 
    String usergroup) throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
					      password, echoMode);
	// Same name mapping as in NewAccess.
	if(usergroup.equals("Administrator(root)")) usergroup = "root";
	String output;
	if (isgroup) {
	    String[] z = {share,"-g",usergroup};
	    output = cmd.executev("cifs access -delete",z);
	} else {
	    String[] z = {share,usergroup};
	    output = cmd.executev("cifs access -delete",z);
	}
	return output;
    }

   // Load Share info from Filer
   public Vector LoadFromFiler() throws CmdParserException,
AuthException, UnknownHostException, IOException {

	String output;

	// Entries follow listing order: each CIFSShare is followed by its CIFSAccess or CIFSNoAccess
	// entries.
	Vector sources = new Vector(20);
	CIFSShare s = null;
	// Demo mode returns a fixed sample list without contacting the filer.
	if(echoMode) {
	    sources.addElement(s = new CIFSShare("SOFTWARE","/home/software","NSA software"));
	    sources.addElement(new CIFSAccess("r-x","Everyone",true,s));
	    sources.addElement(new CIFSAccess("rwx","engineering",true,s));

	    sources.addElement(s = new CIFSShare("C$","/","admin"));
	    sources.addElement(new CIFSAccess("rwx","+",true,s));

	    sources.addElement(s = new CIFSShare("MARKET-USERS","/home/market-users","Marketing"));
	    sources.addElement(new CIFSAccess("rwx","marketing",true,s));
	    sources.addElement(new CIFSAccess("r-x","engineering",true,s));

	    sources.addElement(s = new CIFSShare("ENG-USERS","/home/eng-users","engineering"));
	    sources.addElement(new CIFSAccess("rwx","engineering",true,s));
	    sources.addElement(new CIFSAccess("r-x","marketing",true,s));

	    sources.addElement(s = new CIFSShare("WEB","/home/web","Web Pages"));
	    sources.addElement(new CIFSAccess("rwx","engineering",true,s));
	    sources.addElement(new CIFSAccess("r-x","Everyone",true,s));
	    return sources;
	}

	CommandModule cmd = new CommandModule(filername, localUser, remoteUser,
					      password, echoMode);
        output = cmd.execute("cifs shares");

	// The listing must begin with the "Name" heading, otherwise a parse error is thrown.
	if(!output.startsWith("Name"))
	    throw new CmdParserException();

	CmdStringTokenizer lines = new CmdStringTokenizer(output, "\n");
	lines.nextToken(); //ignore heading
	// Any exception ends parsing and returns the entries collected so far.
	try {
	    while(lines.hasMoreTokens()) {
		String l = lines.nextToken();

		// A line not starting with three tabs begins a share, with the name in the first 16
		// columns.
		if(!l.startsWith("\t\t\t")) { // then its a mount point
		    // A line cut short of column 48 (no comment, or no mount) is padded to it.
		    while(l.length() < 48) l += " ";
		    String name = l.substring(0, 16).trim();
		    String mount, descr;

		    // can't determine where comments end

		    // guessing based on white space here

		    // W95SHARE         C:\cifs_share                                           not in directory (hcs)
		    // SOL6AUSR         /home/solaris6.users        Solaris6 Users          Engineering Hardware
		    // NUKESHARE        /nuke                                                   Bombs, fallout and Stuff
		    // ERASEDNET        /home/erased.names          Old home Directory      marketing
		    // NEWSHARE         /mnt/newshare                                           ota
		    // GETRIDOFIT                                                               about to be gone

		    /* this is a pain because we can't tell from the parsing
		       stand point how similar in length entries are
		     */

		    if(lines.hasMoreTokens() && lines.peekToken().startsWith("\t\t\t\t\t\t")) {
			/* this requires at least two separations if there is a share with no comments before it in the listing */

			// descr to next line
			mount = l.substring(16).trim();
			// now we are ready to parse out the excess tabs for descr
			l = lines.nextToken();
			// Drops the first seven characters: six tabs and one more.
			descr = l.substring(7).trim();

		    } else {
			// Fixed columns: mount is 16 to 47 and the comment starts at 48.
			mount = l.substring(16,48).trim();
			descr = l.substring(48).trim();
		    }
		    sources.addElement(s = new CIFSShare(name,mount,descr));
		} else {
		    // Access rows: after three tabs come a three-character mode, a space and then the
		    // user.
		    l = l.substring(3);
		    String mode="---",user="error reading line";
		    boolean isgroup = true;
		    // Placeholder for a share that has no access entries.
		    if(	l.equals(CIFSNoAccess.Message) ) { 
			sources.addElement(new CIFSNoAccess(s));
			continue;
		    }
		    mode = l.substring(0,3);
		    user = l.substring(4).trim();
		    
		    // Determine if it is a global group
		    if(user.startsWith("<user "))
			isgroup = false;
		    else if(user.startsWith("group "))
			isgroup = true;
		    else if(user.endsWith("{g}")) {
			// The "{g}" suffix is removed, so "eng{g}" becomes "eng". Without any marker the entry
			// counts as a user.
			isgroup = true;
			user = user.substring(0, user.length() - 3);
		    } else
			isgroup = false;

		    // s is the most recent share, and null if an access line comes before any share.
		    sources.addElement(new CIFSAccess(mode,user,isgroup,s));
			
		}
	    }
	} catch (Exception e) {}
	return sources;
    }
}
