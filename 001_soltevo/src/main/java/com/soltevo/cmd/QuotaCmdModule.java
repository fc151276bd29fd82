package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Filer-specific command-module for quotas
 * @see VolumeCmdModule
 */
public class QuotaCmdModule extends CommandModule {
    String volumeName;

public QuotaCmdModule(){
    super();
}
public QuotaCmdModule(String filername){
    super(filername);
}
/**
 * A null vol is replaced by the root volume. If that lookup throws or returns null, "vol0" is
 * used.
 */
public QuotaCmdModule(String filername, String localUser, String remoteUser, String passwd, boolean echoMode, String vol){
    super(filername, localUser, remoteUser, passwd, echoMode);
    volumeName = vol;
    if(volumeName == null){
	VolumeCmdModule vc = new VolumeCmdModule(filername, localUser, remoteUser, passwd, echoMode);
	try{
	    volumeName = vc.getRootVolumeName();
	}catch(Exception e){
	    System.err.println("Exception trying to get root volume, e="+e.getMessage());
	}
	if(volumeName == null)volumeName = "vol0";
    }
}
/**
 * Test if quotas are enabled or disabled under current volume
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public boolean getEnabled()
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // Echo mode reports quotas as enabled without contacting the filer.
    if(echoMode)return true;
    if(volumeName == null)throw new CmdParserException("No volume name?");
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmd.execute("quota").trim();
    if(output.length() == 0)throw new CmdParserException("Error occured running 'quota'");
    StringTokenizer lines = new StringTokenizer(output, "\n");
    String w1, w2, w3, w4;
    // Looks for the line whose first word is the volume name followed by ':' and that has at least
    // four words. If no such line exists, this throws.
    while(true){
	if(!lines.hasMoreTokens())throw new CmdParserException("Didn't find volume="+volumeName+" in quota output!?");
	String ln = lines.nextToken();
	StringTokenizer words = new StringTokenizer(ln);
	w1 = w2 = w3 = w4 = null;
	if(words.hasMoreTokens())w1 = words.nextToken();
	if(words.hasMoreTokens())w2 = words.nextToken();
	if(words.hasMoreTokens())w3 = words.nextToken();
	if(words.hasMoreTokens())w4 = words.nextToken();
	// Lines with fewer than four words are skipped, which guarantees w1 is non-null when it is
	// compared.
	if(w4 != null){
	    if(w1.equals(volumeName+":"))break;
	}
    }
    // The fourth word counts as enabled if it contains "on" or "initializing" anywhere, since this
    // is a substring test.
    if(w4.indexOf("on") >= 0 || w4.indexOf("initializing") >= 0)
	return true;
    return false;
}
/**
 * Set quota disabled or enabled
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void setEnabled(boolean enable)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    if(volumeName == null)throw new CmdParserException("No volume name?");
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    // This method has no echo-mode shortcut; the command always goes through CommandModule.
    String output = cmd.execute("quota "+(enable?"on":"off")+" "+volumeName).trim();
    // When /etc/quotas is missing, a header-only file is written and the command is retried once.
    if(output.startsWith("quota: Can't open /etc/quotas")){
	RWFileCmdModule fileCmd = new RWFileCmdModule(filername, localUser, remoteUser, password, echoMode);
	fileCmd.writeFile("/etc/quotas", "# Quota Target          type     disk   files\n# -------------         -----   -----   -----\n");
	CommandModule cmd2 = new CommandModule(filername, localUser, remoteUser, password, echoMode);
	output = cmd2.execute("quota "+(enable?"on":"off")+" "+volumeName).trim();
    }
    // Enabling succeeds only if the output starts with "Starting quota initialization."; disabling
    // succeeds if it does not.
    if(output.startsWith("Starting quota initialization.") != enable)
	throw new CmdParserException("Error occured running 'quota "+(enable?"on":"off")+"' err="+output);
}
/**
 * Resize quota
 * @return true if successful, false if not
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public boolean resize()
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    if(echoMode)return true;
    if(volumeName == null)throw new CmdParserException("No volume name?");
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    // Empty output means the resize succeeded.
    String output = cmd.execute("quota resize "+volumeName).trim();
    return output.length() > 0
	    ? false		// output means error message from filer
	    : true;		// no output means OK
}
/**
 * Create a quota qtree
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void qtree(String name)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[] q = { name };
    // The name is passed as a separate argument. An existing qtree ("File exists") is accepted as
    // success.
    String output = cmd.executev("quota qtree", q).trim();
    if( output.length() > 0 &&
        !output.equals("quota: Can't create quota tree (File exists).")
    )throw new CmdParserException("Error occured running 'quota qtree "+name+"': "+output);
}
}
