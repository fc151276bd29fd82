package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

//**************************************************************************
//** CIFSCmdModule
//** Java representation of the filer CIFS options
//**************************************************************************

public class CIFSCmdModule extends CommandModule{

    /**
     * Initial capacity only; setWINS can grow the list past it.
     */
    public static final int NUM_WINS = 4;

    private boolean Configured,Enabled;

    // Filer Name
    private String Name;

    // Workgroup or Domain for share configuration
    private String Workgroup;

    // WINS  addresses
    private Vector WINS;

    // Users and Domain or Workgroup
    private String Semantics;

    /**
     * Set to "*automatic" by ExecSessions; otherwise changed only by setAuthority.
     */
    private String Authority;

    //  Shares Commands issued
    private StringBuffer Shares;

    //flag that Sessions cmd executed
    private boolean SessionsExeced = false;

    // flag that configuration has changed
    private boolean changed = false;

    /**
     * These objects are built and dropped. This constructor sets no filer fields and leaves WINS
     * unset.
     */
    public CIFSCmdModule(){
	new CommandModule();
	new CmdParserException();
	new CmdStringTokenizer("");
	new RWFileCmdModule();
    }

    public CIFSCmdModule(String filername){
	super(filername);
	WINS = new Vector(NUM_WINS);
    }


    public CIFSCmdModule(String filername,String localUser,String remoteUser,String passwd,
			 boolean echoMode){
	super(filername, localUser, remoteUser, passwd, echoMode);
	WINS = new Vector(NUM_WINS);
    }

    // executes various commands to get filer information
    void ExecSessions() throws CmdParserException, AuthException, UnknownHostException, IOException {
	// The result is cached until setEnabled or a failed config read clears the flag.
	if(SessionsExeced) return;

	String output;

	Enabled = false;

	// A name longer than 15 characters is cut to its first 15.
	Name = filername.toUpperCase();
	if(Name.length() > 15)
	    Name = Name.substring(0, 15);
	Workgroup = "WORKGROUP";
	Semantics = "PC";
	Authority = "*automatic";
	Shares = new StringBuffer();
	WINS.removeAllElements();

	 // short circuit shares section of code if in demo mode
	if(echoMode){
	    SessionsExeced = true;
	    return;
	}

    

	// Reached only outside demo mode.
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);


	// are we configured?
	output = cmd.execute("cifs sessions").trim();
	// Empty output or any of these prefixes counts as not configured.
	Configured = !(output.length() == 0 || output.startsWith("CIFS is not licensed") || 
	    output.startsWith("CIFS is disabled") || output.startsWith("CIFS not configured"));

	// A configured server that is not running counts as disabled.
	Enabled = Configured && !output.startsWith("CIFS not running");

	SessionsExeced = true;

	// get the configuration from the filer's registry
	RWFileCmdModule filecmd = null;
	String configfile = null;
	try{
	    filecmd = new RWFileCmdModule(filername, "root", "root", password, false);
	    // The settings file written by commit is read first. If reading it throws or returns null,
	    // /etc/cifsconfig.txt is used instead.
	    configfile = null;try{configfile = filecmd.readFile("/etc/.filerviewcifs.txt");}catch(Exception e){}
	    if(configfile==null){configfile = filecmd.readFile("/etc/cifsconfig.txt");}
	}catch(Exception e){
	    // If neither file can be read, the flag is cleared so the next call retries; Shares stays
	    // empty.
	    SessionsExeced = false; return;
	}
	// parse the configuration
	StringTokenizer fst = new StringTokenizer(configfile,"\n");
	// A line whose parsing throws is skipped by the inner catch, keeping whatever it had set so
	// far.
	while(fst.hasMoreTokens()){
	    try{
		String configline = fst.nextToken();
		// Share and access commands are kept verbatim so commit can write them back.
		if (configline.startsWith("cifs shares")) 
		    Shares.append(""+configline+"\n");
		if (configline.startsWith("cifs access")) 
		    Shares.append(""+configline+"\n");
		if (configline.startsWith("cifs setup"))
		    {
			CmdStringTokenizer lst = new CmdStringTokenizer(configline," \t");
			String tok = lst.nextToken(3); // dangerous
			// Options are recognised only in the order -w, -name, -workgroup, -domain, -security.
			// WINS addresses are taken until a token starting with '-'.
			if(tok.compareTo("-w")==0) 
			    for(tok=lst.nextToken(); tok.charAt(0)!='-'; tok=lst.nextToken())
				WINS.addElement(tok);

			if(tok.compareTo("-name")==0) { 
			    Name = lst.nextToken(); 
			    tok=lst.nextToken();
			}

			if(tok.compareTo("-workgroup")==0) {
			    Workgroup = lst.nextToken(); 
			    tok=lst.nextToken();
			}

			if(tok.compareTo("-domain")==0) {
			    Workgroup = lst.nextToken(); 
			    tok=lst.nextToken();
			}

			if(tok.compareTo("-security")==0) { 
			    Semantics = lst.nextToken(); 
			    Semantics = Semantics.toUpperCase(); 
			    tok=lst.nextToken();
			}
		    }
	    }catch(Exception e){}
	}
	SessionsExeced = true;
    }

    // returns true if CIFS service is enabled
    public boolean getEnabled() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	return Enabled;
    }

    // enables or disables cifs service
    public void setEnabled(boolean enable) throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();

	// Nothing is done when the service is already in the requested state.
	if(Enabled == enable) return;
	// When unconfigured, enabling only writes the settings file through commit, and disabling does
	// nothing.
	if(!Configured) { // Cannot change configuration while enabling - write backup file
	    if(enable) {
		changed = true;
		commit();
	    } 
	    return;
	}
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);

	String input = enable ? "cifs restart":"cifs terminate";
	String output = cmd.execute(input).trim();

	// Success means the output reports a running server exactly when enabling.
	if((output.indexOf("CIFS server is running.") != -1) != enable)
	    throw new CmdParserException("Error occured running '"+input+"'");
	// Forces the next getter to re-read the filer state.
	SessionsExeced = false;
    }

    // returns the CIFS server name
    public String getName() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	return Name;
    }

    // returns the workgroup this server belongs to for sharing
    public String getWorkgroup() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	return Workgroup;
    }

    // returns the windows shares configured for this CIFS server
    public StringBuffer getShares() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	return Shares;
    }

    // returns the WINS addresses configured
    public String[] getWINS() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	String[] w = new String[WINS.size()];
	for(int i = 0; i < w.length; i++)
	    w[i] = WINS.elementAt(i).toString();
	return w;
    }

    // Gets the User Semantics 
    public String getSemantics() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	return Semantics;
    }

    // gets additional semantics authority
    public String getAuthority() throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	return Authority;
    }

    // Set Server Name on Filer
    public void setName(String server) throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	// Setters change only memory; commit writes the result to the filer.
	changed = true;
	Name = server;
    }

    // Set Workgroup on Filer
    public void setWorkgroup(String workgroup) throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	changed = true;
	Workgroup = workgroup;
    }

    // Set Authority on Filer
    public void setAuthority(String authority) throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	changed = true;
	Authority = authority;
    }

    // Set Semantics on Filer
    public void setSemantics(String semantics) throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	changed = true;
	Semantics = semantics;
    }

    // Set a WINS IP
    public void setWINS(String ip,int i) throws CmdParserException, AuthException, UnknownHostException, IOException {
	ExecSessions();
	changed = true;
	while(WINS.size()<=i) WINS.addElement("");
	WINS.setElementAt(ip, i);
    }

    // commit changes to filer
    public void commit() throws CmdParserException, AuthException,IOException, UnknownHostException {
	// Nothing is written unless a setter or setEnabled marked a change.
	if(!changed) return;
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);

	String input;
	input = new String("cifs setup ");
	String winsadd = new String("");
	for(int i=0; i<WINS.size(); i++)
	    winsadd +=  (String)WINS.elementAt(i)+" ";
	// Any element, even an empty one, makes winsadd non-empty and adds "-w".
	if(winsadd.length()>0)
	    input += "-w "+winsadd+" ";
	
	if(Name.length()>0)
	    input += " -name "+Name;

	if(Workgroup.length()>0)
	    input += " -workgroup "+Workgroup;

	if(Semantics.length()>0)
	    input += " -security "+Semantics;	

	// CIFS must be stopped. Output without "CIFS not" aborts before anything is written.
	String output = cmd.execute("cifs");
	if(output.indexOf("CIFS not")==-1)
	    throw new CmdParserException("You must terminate CIFS before changing configuration.  Go to Task \nAssistants:CIFS On/Off to shut down.");
	RWFileCmdModule filecmd = null;
	try{
	    filecmd = new RWFileCmdModule(filername, "root", "root", password, false);
	    // Writes the setup line and then the saved share and access lines to the file ExecSessions
	    // reads first.
	    filecmd.writeFile("/etc/.filerviewcifs.txt",input+"\n"+Shares.toString());
	}catch(Exception e){
	    throw new CmdParserException("Unable to save CIFS configuration.\n");
	}	
	return;
    }

}
