/*
 * Reads the translations file at FN from the filer and turns each text line into a LineObject.
 * Everything from the first '#' is kept as the comment, and up to three space- or tab-separated
 * fields come before it. LoadFromFiler ends the Vector with an EOFLine marker. SaveToFiler takes
 * such a Vector, skips EOFLine entries, and writes each object's fileString on its own line back
 * to the same path. Both use readFile and writeFile inherited from RWFileCmdModule.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TranslationsFileModule extends RWFileCmdModule {

    /**
     * A line whose second and third fields are both empty becomes a commentLine holding only the
     * comment, so a lone first word is dropped: "foo # x" yields commentLine "# x", and an empty
     * line yields commentLine "".
     */
    public static LineObject Construct(String cmd, String temp, String res, String com) {

	if (temp.length() == 0 && res.length() == 0) {
	    return new commentLine(com);
	}

	return new translationsLine(cmd, temp, res, com);
	
    }
    
  public TranslationsFileModule() {
    super();
    // instances created and discarded
    new RWFileCmdModule();
    new CmdParserException();
  }

  public TranslationsFileModule(String filername, String localUser,
				String remoteUser, String passwd, boolean echoMode) {
    super(filername, localUser, remoteUser, passwd, echoMode);
  }


  static final String FN = "/etc/httpd.translations";

  public Vector LoadFromFiler() throws
    AuthException, UnknownHostException, IOException {
    String buf = "";

    Vector sources = new Vector(10);


    // In echo mode nothing is read, so the result holds only the EOFLine; a CmdParserException
    // from readFile has the same effect.
    if (!echoMode) {
      try {
	buf = readFile(FN);
      } catch (CmdParserException e) {}
    }

    StringTokenizer lines = new StringTokenizer(buf, "\n");

    try {

	while (lines.hasMoreTokens()) {

	    String cmd = "";
	    String temp = "";
	    String res = "";
	    String com = "";
	    String l = lines.nextToken().trim();
	    
	    int i = l.indexOf('#');
	    
	    if (i >= 0) {
		com = l.substring(i);
		l = l.substring(0, i);
	    }
	    
	    StringTokenizer fields = new StringTokenizer(l, " \t");
	    
	    if (fields.hasMoreTokens()) {
		cmd = fields.nextToken().trim();
	    }
	    if (fields.hasMoreTokens()) {
		temp = fields.nextToken().trim();
	    }
	    if (fields.hasMoreTokens()) {
		res = fields.nextToken().trim();
	    }

	    sources.addElement(Construct(cmd, temp, res, com));
	    
	}

    }catch (Exception e) { }
    
    sources.addElement(new EOFLine());

    return sources;
  }
    
    public void SaveToFiler(Vector objs) throws
	CmdParserException, AuthException, UnknownHostException, IOException {
      StringBuffer buf = new StringBuffer("");
	
	for (Enumeration e = objs.elements() ; e.hasMoreElements() ; ) {
	    LineObject o = (LineObject)e.nextElement();
	    if (!(o instanceof EOFLine))
		buf.append(o.fileString() + "\n");
	}

	writeFile(FN, buf.toString());


	
    }

    
}// TranslationsFileModule
