/*
 * Loads the filer's MIME type table into a list of LineObject rows and writes the list back. Each
 * text line becomes a mimetypesLine holding extension, type, subtype and comment, or a commentLine
 * when it does not fit that shape. The list ends with an EOFLine, which SaveToFiler skips.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class MimetypesFileModule extends RWFileCmdModule {

    final static String FN = "/etc/httpd.mimetypes";

    /**
     * If all three fields are empty the result is a plain comment; if only some are empty the
     * fields become part of a comment, so ("", "text", "", "#x") gives a commentLine holding "
     * text  #x".
     */
    public static LineObject Construct(String ext, String typ, String app, String com) {
	if (ext.length() == 0 && typ.length() == 0 && app.length() == 0)
	    return new commentLine(com);
	else if (ext.length() == 0 || typ.length() == 0 || app.length() == 0)
	    return new commentLine(ext+" "+typ+" "+app+" "+com);  // incomplete fields ==> invalid line
	return new mimetypesLine(ext, typ, app, com);
    }

    public MimetypesFileModule() {

	// throwaway instances, results unused
	RWFileCmdModule temp;
	temp = new RWFileCmdModule();
	CmdParserException temp2;
	temp2 = new CmdParserException();		
    }

    public MimetypesFileModule(String f, String l, String r, String p, boolean e) {
	super(f,l,r,p,e);
    }

    /**
     * Returns the index of the first space or tab, or -1 when there is none.
     */
    static int firstWhiteSpace(String str) {

	for (int i = 0; i < str.length(); i++) {
	    char c = str.charAt(i);
	    if (c == ' ' || c == '\t')
		return i;
	}

	return -1;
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
	// Echo mode and a failed read both leave an empty buffer, so the result then holds only the
	// EOFLine.
	if (echoMode) {
	    buf = "";
	} else {
	    try {
		buf = readFile(FN);
	    } catch (CmdParserException e) {
		buf = "";
	    }
	}
    
	// Consecutive newlines give no token, so only lines holding spaces or tabs reach the
	// blank-comment path below.
	StringTokenizer lines = new StringTokenizer(buf, "\n");

	try {
	    while(lines.hasMoreTokens()) {
		String ext = "";	// note: if either of these (I or j)
		String typ = "";	//  are <= 0 then look for # comments
		String app = "";	//  or blank lines
		String com = "";

		String l = lines.nextToken().trim();
		int i = firstWhiteSpace(l);
		int j = l.indexOf("/");
		int k = l.indexOf("#");
		// The line needs whitespace after its first character, a '/' after that whitespace, and no
		// '#' before the '/'. For "html text/html #web" this gives i=4, j=9 and k=15, so ext is
		// "html", typ is "text", app is "html" and com is "#web".
		if (i > 0 && j > i && (k < 0 || k > j)) {
		    // we've got a valid LineObject
		    if (k > 0) {
			com = l.substring(k);
			l = l.substring(0, k).trim();
		    }
		    ext = l.substring(0, i);
		    typ = l.substring(i+1, j).trim();
		    app = l.substring(j+1);
		} else {
		    com = l;	  // sentinal, blank lines will become blank comments
		}
		sources.addElement(Construct(ext, typ, app, com));
	    }
	} catch (Exception e) {
	}

	// Any exception ends parsing early, but the rows read so far are kept before the marker is
	// added.
	sources.addElement(new EOFLine());  // end-of-list marker

	return sources;
    }

    public void SaveToFiler(Vector objs) throws CmdParserException,
	                                       AuthException,
                                               UnknownHostException,
                                               IOException {
	StringBuffer buf = new StringBuffer("");

	// output in the same order as objs

	Enumeration e = objs.elements();
	while (e.hasMoreElements()){
	    LineObject o = (LineObject)e.nextElement();
	    if (o instanceof EOFLine) continue;
	    buf.append(o.fileString()+"\n");
	}

	// The whole file is replaced with one line per row, in list order.
	writeFile(FN,buf.toString());
    }
}
