/*
 * Loads /etc/netgroup into a flat list of rows and writes the list back. Each group becomes a
 * netgroupLine followed by one memberLine per member, and each member holds the group as its
 * parent. Blank lines, full-line comments and a closing EOFLine sit in the same list. SaveToFiler
 * walks that order to fold each group's members back onto one line.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class NetgroupFileModule extends RWFileCmdModule {

    public static final String NOBODY = "65534";
    public static final String NOONE = "65535";
    public static final String ALL = "0";
    final static String FN = "/etc/netgroup";

    /**
     * A null or empty name gives a comment line holding the comment.
     */
    public static LineObject Construct(String name, String comment) {
	if (name == null || name.length() == 0)
	    return new commentLine(comment);
	return new netgroupLine(name, comment);
    }

    /**
     * Builds a member row that is tied to its group row through parent.
     */
    public static LineObject Construct(String name, String value, LineObject parent) {
	return new memberLine(name, value, parent);
    }

    public NetgroupFileModule() {

	// throwaway instances, results unused
	RWFileCmdModule temp;
	temp = new RWFileCmdModule();
	CmdParserException temp2;
	temp2 = new CmdParserException();		
    }

    public NetgroupFileModule(String f, String l, String r, String p, boolean e) {
	super(f,l,r,p,e);
    }

    static int nonspace(String str) {

	for (int i = 0; i < str.length(); i++) {
	    char c = str.charAt(i);
	    if (c != ' ' && c != '\t')
		return i;
	}

	return -1;
    }

    public Vector LoadFromFiler() throws AuthException,
	                                 UnknownHostException,
                                         IOException {
	Vector sources = new Vector(10);

	String buf;
	if (echoMode) {
	    // Echo mode parses one sample group that has a triple member and an empty triple.
	    buf = "foo\tbar (a.b.COM,) (,,,)\n";
	} else {
	    try {
		buf = readFile(FN);
	    } catch (CmdParserException e) {
		buf = "";
	    }
	}
    
	boolean wrapOK = true;
	StrTok toks;
	StringTokenizer lines = new StringTokenizer(buf, "\n");
	// Any exception stops parsing, and the rows read so far are kept.
	try {
	    while(lines.hasMoreTokens()) {
		// parse each line into netgroupLine and its memberLines
		String l = lines.nextToken().trim();
		// Lines holding only spaces or tabs trim to empty and become blankLine rows; truly empty
		// lines give no token at all.
		if (l.length() == 0) {
		    sources.addElement(new blankLine());
		    continue;
		}
		if (l.charAt(0) == '#') {  // assumes trimmed at start
		    sources.addElement(new commentLine(l));
		    continue;
		}
		// A '#' after the first character splits off a trailing comment, which is stored on the
		// group row.
		int i = l.indexOf("#");
		String comment = "";
		if (i>0) {
		    comment = l.substring(i);
		    toks = new StrTok(l.substring(0,i));
		    wrapOK = false;	// cannot wrap this line
		} else {
		    toks = new StrTok(l);
		}
		// The first field is the group name; further fields are read until next returns null.
		netgroupLine ng = new netgroupLine(toks.next(" \t"), comment); // first field
		comment = "";
		sources.addElement(ng);
		String member;
		while ((member = toks.next(" \t")) != null) {
		    // A member in parentheses is split at commas and ')', and only its host part is kept,
		    // as a "host" member; if any of the three parts is missing, the member is dropped.
		    if (member.charAt(0) == '(') {
			StrTok toks2 = new StrTok(member.substring(1));
			String host = toks2.next(",", false);
			String user = toks2.next(",", false);
			String domain = toks2.next(")", false);
			if (host == null || user == null || domain == null)
			    continue;
			sources.addElement(new memberLine("host", host, ng));
		    } else {
			// Any other field names a nested group.
			sources.addElement(new memberLine("netgroup", member, ng));
		    }
		}
	    }
	} catch (Exception e) {
	}

	sources.addElement(new EOFLine());  // end-of-list marker

	return sources;
    }

    public void SaveToFiler(Vector objs) throws CmdParserException,
	                                       AuthException,
                                               UnknownHostException,
                                               IOException {
	StringBuffer buf = new StringBuffer("");
	StringBuffer buf2 = new StringBuffer("");
	StringBuffer buf3 = new StringBuffer("");
	StringBuffer buf4 = new StringBuffer("");

	// output in the same order as objs

	String sep = "";
	// Holds the group whose line is still open, so that its comment can be written when the line
	// closes.
	netgroupLine ng = null;

	Enumeration e = objs.elements();
	while (e.hasMoreElements()){
	    LineObject o = (LineObject)e.nextElement();
	    // Any row that is not a member closes the open group line by adding a tab and the group's
	    // comment from cols[2]. It then starts a new line if text has already been written.
	    if (!((o instanceof memberLine))) {
		if (ng != null) {
		    buf.append("\t"+ng.cols[2]);  // new netgroup, print last one's comment
		    ng = null;
		}
		if (buf.length() > 0)
		    buf.append("\n");
	    }
	    // For example, group "foo" with members A and B and comment "#c", followed by another row,
	    // gives "foo\tA B\t#c" and a newline, where A and B stand for the members' fileString
	    // text.
	    if ((o instanceof netgroupLine)) {
		ng = (netgroupLine)o;
		buf.append(ng.cols[0]);
		sep = "\t";
		continue;
	    }
	    if ((o instanceof memberLine)) {
		buf.append(sep+o.fileString());
		sep = " ";
		continue;
	    }
	    // Blank, comment and other non-group rows are written with their own fileString.
	    buf.append(o.fileString());
	}

	writeFile(FN,buf.toString());
    }
}
