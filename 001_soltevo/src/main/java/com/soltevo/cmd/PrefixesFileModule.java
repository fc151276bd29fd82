package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Filer-specific command-module for the /etc/httpd.hostprefixes file.<br>
 * Currently, it just reads & writes the file by brute force.<br>
 * Editing should be done using this method of synchronization:<br>
 * <ol>
 * <li>PrefixesFileModule.LoadFromFiler()</li>
 * <li>Whatever editing you need...</li>
 * <li>PrefixesFileModule.SaveToFiler()</li>
 * </ol>
 */
public class PrefixesFileModule extends RWFileCmdModule {
    /**
     * The filename for the host prefixes file
     */
    static final String FN = "/etc/httpd.hostprefixes";

    /**
     * Both prefix and hosts empty gives a blankLine, or a commentLine when a comment is present;
     * anything else gives a prefixLine. All three arguments must be non-null.
     */
    public static LineObject Construct(
	String prefix,
	String hosts,
	String comment
    ) {
	return
	    (prefix.length() == 0 && hosts.length() == 0)
	    ? (
		(comment.length() == 0)
		? (LineObject) new blankLine()
		: (LineObject) new commentLine(comment)
	      )
	    : (LineObject) new prefixLine(prefix, hosts, comment);
    }
public PrefixesFileModule() {
    super();
}
public PrefixesFileModule(
    String filername,
    String localUser,
    String remoteUser,
    String passwd,
    boolean echoMode
) {
    super(filername, localUser, remoteUser, passwd, echoMode);
}
/**
 * Load the prefixes file from filer, one LineObject per line,
 * followed by an EOFLine.
 * @return the vector of LineObjects
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public Vector LoadFromFiler()
    throws AuthException, UnknownHostException, IOException
{
    Vector sources = new Vector(20);
    String buf;
    // In echo mode no file is read, and the filer name is parsed as the only line.
    if(echoMode){
	buf = filername+"\n";
    }else{
	try{
	    buf = readFile(FN);
	}catch(CmdParserException e){
	    // A missing file reads as empty, so the result is just the EOFLine.
	    buf = "";
	}
    }
    // StringTokenizer skips empty lines, so only lines holding whitespace alone become blankLine
    // objects.
    StringTokenizer lines = new StringTokenizer(buf, "\n");
    try{
	while(lines.hasMoreTokens()){
	    String l = lines.nextToken().trim();
	    String prefix = "";
	    String hosts = "";
	    String comment = "";
	    // The comment keeps its '#'. For example, "www hostA hostB # x" gives prefix "www", hosts
	    // "hostA hostB" and comment "# x".
	    int i = l.indexOf('#');
	    if(i >= 0){
		comment = l.substring(i);
		prefix = l.substring(0, i).trim();
	    }else{
		prefix = l;
	    }
	    // Only the first whitespace splits the line; everything after it stays together as the
	    // hosts string.
	    if((i = EquivFileModule.firstWhiteSpace(prefix)) >= 0){
		hosts = prefix.substring(i).trim();
		prefix = prefix.substring(0, i);
	    }
	    sources.addElement(
		PrefixesFileModule.Construct(prefix, hosts, comment)
	    );
	}
    }catch(Exception e){}
    sources.addElement(new EOFLine());
    return sources;
}
/**
 * Save the LineObjects to the prefixes file on the filer
 * @param objs the vector of LineObjects
 */
public void SaveToFiler(Vector objs)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    StringBuffer buf = new StringBuffer("");
    Enumeration e = objs.elements();
    while(e.hasMoreElements()){
	LineObject o = (LineObject)e.nextElement();
	// The EOFLine marker is never written; the other lines are written with tab-separated fields.
	if(!(o instanceof EOFLine))buf.append(o.listString("\t")+"\n");
    }
    writeFile(FN, buf.toString());
}
}
