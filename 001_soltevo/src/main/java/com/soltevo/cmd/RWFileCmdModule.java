package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Filer-specific command-module for reading and writing files on the filer.
 */
public class RWFileCmdModule extends CommandModule {
public RWFileCmdModule() {
    super();
}
public RWFileCmdModule(String filername) {
    super(filername);
}
public RWFileCmdModule(
    String filername,
    String localUser,
    String remoteUser,
    String passwd,
    boolean echoMode
) {
    super(filername, localUser, remoteUser, passwd, echoMode);
}
/**
 * Read file
 * @param file filename to read
 * @return the contents of the file
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public String readFile(String file)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // Echo mode returns empty contents. writeFile has no such shortcut.
    if(echoMode)return "";
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[]args = { file };
    String output = cmd.executev("rdfile", args);
    // Only the "No such file or directory" reply becomes an exception; any other reply text is
    // returned as the file contents.
    if(output.startsWith(file+": No such file or directory")){
	throw new CmdParserException(output);
    }
    return output;
}
/**
 * Write file
 * @param file filename to write
 * @param contents contents to be written
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void writeFile(String file, String contents)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[]args = { file };
    // wrfile prints nothing on success, so any output left after trimming is raised as the error.
    String output = cmd.executev("wrfile", args, contents);
    output = output.trim();
    if(output.length() != 0){
	throw new CmdParserException(output);
    }
}
/**
 * Read file
 * @param file filename to read
 * @return a vector of Strings with the contents of the file
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public Vector readFileVector(String file)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // Echo mode returns an empty vector.
    if(echoMode)return new Vector();
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[]args = { file };
    String output = cmd.executev("rdfile", args);
    if(output.startsWith(file+": No such file or directory")){
	throw new CmdParserException(output);
    }
    Vector vec = new Vector();
    try{
	// Empty lines are dropped by StringTokenizer, so blank lines in the file do not appear in the
	// vector.
	StringTokenizer fst = new StringTokenizer(output, "\n");
	while(fst.hasMoreTokens()){
	    vec.addElement(fst.nextToken());
	}
	return vec;
    }catch(Exception e){}
    return vec;
}
/**
 * Write file
 * @param file filename to write
 * @param vec vector of lines to be written
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void writeFileVector(String file, Vector vec)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String contents = "";
    Enumeration e = vec.elements();
    while(e.hasMoreElements()){
	// Every line, including the last one, ends with a newline.
	contents += (String)e.nextElement()+"\n";
    }
    String[]args = { file };
    String output = cmd.executev("wrfile", args, contents);
    output = output.trim();
    if(output.length() != 0){
	throw new CmdParserException(output);
    }
}
}
