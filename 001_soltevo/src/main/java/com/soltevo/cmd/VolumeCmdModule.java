/*
 * Runs "vol status" on the filer and scans the output line by line, splitting each line on
 * whitespace into up to four words. getRootVolumeName returns the first word of the first line
 * whose fourth word is "root". If no line matches, it prints a message to standard error and
 * returns null. getVolumeNames collects the first word of every line whose second and third words
 * are "online" and "normal". Each call runs the command again.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class VolumeCmdModule extends CommandModule {


  public VolumeCmdModule() {
    super();
    // instances created and discarded
    new CommandModule();
    new CmdParserException();
  }

  public VolumeCmdModule(String filername) {
    super(filername);
  }

  public VolumeCmdModule(String filername, String localUser,
			 String remoteUser, String passwd, boolean echoMode) {
    super(filername, localUser, remoteUser, passwd, echoMode);
  }


    public String getRootVolumeName() throws
	CmdParserException, AuthException, UnknownHostException, IOException {

	// A separate CommandModule gets this module's filer, users, password and echo mode, so
	// executeHidden runs against the same filer.
	CommandModule cmd = new CommandModule(filername, localUser,
					      remoteUser, password, echoMode);


	String output = cmd.executeHidden("vol status");

	StringTokenizer lines = new StringTokenizer(output, "\n");
	

	while (lines.hasMoreTokens()) {
	
	    StringTokenizer words = new StringTokenizer(lines.nextToken());

	    String word1 = null;
	    String word2 = null;
	    String word3 = null;
	    String word4 = null;

	    if (words.hasMoreTokens())
		word1 = words.nextToken();
	    if (words.hasMoreTokens())
		word2 = words.nextToken();
	    if (words.hasMoreTokens())
		word3 = words.nextToken();
	    if (words.hasMoreTokens())
		word4 = words.nextToken();

	    // For example, "vol0 online normal root" yields "vol0"; lines with fewer than four words
	    // leave word4 null and are skipped.
	    if (word4 != null && word4.equals("root")) {
		return word1;
	    }

	}

	System.err.println("No root volume name!");
	
	return null;
    }

    public String[] getVolumeNames() throws
	    CmdParserException, AuthException, UnknownHostException, IOException {

	Vector v = new Vector();

	CommandModule cmd = new CommandModule(filername, localUser,
					      remoteUser, password, echoMode);


	String output = cmd.executeHidden("vol status");

	StringTokenizer lines = new StringTokenizer(output, "\n");
	

	while (lines.hasMoreTokens()) {
	
	    StringTokenizer words = new StringTokenizer(lines.nextToken());

	    String word1 = null;
	    String word2 = null;
	    String word3 = null;
	    String word4 = null;

	    if (words.hasMoreTokens())
		word1 = words.nextToken();
	    if (words.hasMoreTokens())
		word2 = words.nextToken();
	    if (words.hasMoreTokens())
		word3 = words.nextToken();
	    if (words.hasMoreTokens())
		word4 = words.nextToken();


	    if (word2 != null && word2.equals("online") &&
		word3 != null && word3.equals("normal"))
		v.addElement(word1);

	}

	// Copies the matches in output order; the array is empty when no line matches.
	String[] result = new String[v.size()];

	int i = 0;
	for (Enumeration e = v.elements() ; e.hasMoreElements() ; ) {
	    result[i++] = (String)e.nextElement();
	}

	return result;

    }
    
}// VolumeCmdModule
