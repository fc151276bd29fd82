package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Filer-specific command-module for the /etc/quotas file.<br>
 * Currently, it just reads & writes the file by brute force.<br>
 * Editing should be done using this method of synchronization:<br>
 * <ol>
 * <li>QuotasFileModule.LoadFromFiler()</li>
 * <li>Whatever editing you need...</li>
 * <li>QuotasFileModule.SaveToFiler()</li>
 * </ol>
 */
public class QuotasFileModule extends RWFileCmdModule {
    /**
     * The filename for the quotas file
     */
    static final String FN = "/etc/quotas";

    /**
     * Null arguments become empty. With no target, disk or files, the result is a comment holding
     * only com. If target, typ or disk is missing, all fields are folded into the comment text.
     * Otherwise a quotasLine is built, and files may be empty.
     */
    public static LineObject Construct(
	String target,
	String typ,
	String disk,
	String files,
	String com
    ){
	if(target == null)target = "";
	if(typ == null)typ = "";
	if(disk == null)disk = "";
	if(files == null)files = "";
	if(com == null)com = "";
	if(target.length() == 0 && disk.length() == 0 && files.length() == 0){
	    return new commentLine(com);
	}else if(target.length() == 0 || typ.length() == 0 || disk.length() == 0){
	    // For example, target "/vol/a", typ "tree", no disk and com "# c" gives the comment
	    // "/vol/a\ttree\t\t # c".
	    return new commentLine(target+"\t"+typ+"\t"+disk+"\t"+files+" "+com);
	}else{
	return new quotasLine(target, typ, disk, files, com);
	}
    }
public QuotasFileModule() {
    super();
}
public QuotasFileModule(
    String filername,
    String localUser,
    String remoteUser,
    String passwd,
    boolean echoMode
) {
    super(filername, localUser, remoteUser, passwd, echoMode);
}
/**
 * Load the quotas file from filer, one LineObject per line,
 * followed by an EOFLine.
 * @return the vector of LineObjects
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public Vector LoadFromFiler()
    throws AuthException, UnknownHostException, IOException
{
    Vector sources = new Vector(10);
    String buf;
    if(echoMode){
	buf = filername+"\n";
    }else{
	try{
	    buf = readFile(FN);
	}catch(CmdParserException e){
	    // A missing file is treated as the standard two-line header, so a later save recreates it
	    // with that header.
	    buf =
"# Quota Target          type     disk   files\n"+
"# -------------         -----   -----   -----\n";
	}
    }
    StringTokenizer lines = new StringTokenizer(buf, "\n");
    try{
	while(lines.hasMoreTokens()){
	    String q = lines.nextToken().trim();
	    StrTok l = new StrTok(q);
	    String com = l.getComment();
	    String target = l.next(" \t");
	    String typ = l.next(" \t");
	    // The abbreviations u, u@x, g, g@x and t expand to user, user@x, group, group@x and tree.
	    // A save writes the expanded form.
	    if(typ != null){
		if(typ.equals("u"))typ = "user";
		else if(typ.startsWith("u@"))typ = "user@"+typ.substring(2);
		else if(typ.equals("g"))typ = "group";
		else if(typ.startsWith("g@"))typ = "group@"+typ.substring(2);
		else if(typ.equals("t"))typ = "tree";
	    }
	    String disk = l.next(" \t");
	    String files = l.next(" \t");
	    sources.addElement(QuotasFileModule.Construct(target, typ, disk, files, com));
	}
    }catch(Exception e){}
    sources.addElement(new EOFLine());
    return sources;
}
/**
 * Save the LineObjects to the quotas file on the filer
 * @param objs the vector of LineObjects
 */
public void SaveToFiler(Vector objs)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    StringBuffer buf = new StringBuffer("");
    Enumeration e = objs.elements();
    while(e.hasMoreElements()){
	LineObject o = (LineObject)e.nextElement();
	// The EOFLine marker is never written; each other line is saved through its fileString.
	if(!(o instanceof EOFLine))buf.append(o.fileString()+"\n");
    }
    writeFile(FN, buf.toString());
}
}
