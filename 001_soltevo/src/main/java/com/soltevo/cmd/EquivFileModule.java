/*
 * Turns the filer's /etc/hosts.equiv into a Vector of line objects and back. LoadFromFiler reads
 * the file, or in echo mode uses filername itself as the content, and maps each line to a
 * blankLine, commentLine or equivLine, ending with an EOFLine. SaveToFiler writes every object
 * except EOFLine as tab-separated columns. Construct picks the same three line kinds from edited
 * fields, and firstWhiteSpace is also used by HostsFileModule.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class EquivFileModule
   extends RWFileCmdModule {
     
   static final String FN = "/etc/hosts.equiv";      // Filer file name
     
   public static LineObject Construct (String host, String user, String comment) {      
     // An equivLine is made when host or user is non-empty; otherwise the comment text decides
     // between a blank and a comment line.
     if (host.length() == 0 && user.length() == 0) {
       if (comment.length() == 0)
         return new blankLine();
       else
         return new commentLine(comment);
     } else
       return new equivLine(host, user, comment);
   }
   
   public EquivFileModule() {
     RWFileCmdModule r = new RWFileCmdModule();
     CmdParserException cpex = new CmdParserException();
   }
   
   public EquivFileModule(String filername,
                         String localUser,
                         String RemoteUser,
                         String password,
                         boolean echoMode) {
     super(filername, localUser, RemoteUser, password, echoMode);
   }
   
   /**
    * Returns the index of the first space or tab, or -1 if there is none; "a b" gives 1.
    */
   public static int firstWhiteSpace(String str) {
     for(int i=0; i<str.length(); i++) {
       char c = str.charAt(i);
       if (c == ' ' || c == '\t')
   return i;
     }
     return -1;
   }
   
   static int nonspace(String str) {
     for(int i=0; i<str.length(); i++) {
       char c = str.charAt(i);
       if (c != ' ' && c != '\t')
   return i;
     }
     return -1;
   }
   
   public Vector LoadFromFiler ()
     throws AuthException, UnknownHostException, IOException {
     String buf;
     Vector sources = new Vector(20);
     
     if (echoMode)
       buf = filername + "\n";
     else
       try {
         buf = readFile (FN);
       } catch (CmdParserException cpex) {
         // An unreadable file is treated as empty, so the result holds only the EOFLine.
         buf = "";
       }
     
     StringTokenizer lines = new StringTokenizer(buf, "\n");
     LineObject fl;
     try {
       while (lines.hasMoreTokens()) {
         String host = lines.nextToken().trim();
         String user, junk;
         int i;

         if (host.length() == 0) { // a blank line
           fl = new blankLine();
           sources.addElement(fl);
         } else if (host.charAt(0) == '#') { // a comment line
           fl = new commentLine(host);
           sources.addElement(fl);
         } else {
           // A line holding only a host name gets the default user "root" and no comment.
           user = "root";
           junk = "";
           i = firstWhiteSpace(host);
           if (i >= 0) {
             junk = host.substring(i).trim();
             host = host.substring(0,i);
             // "hostA  bob  note" gives host "hostA", user "bob" and comment "# note"; "hostA #
             // note" keeps user "root" and comment "# note".
             if (junk.length() > 0 && junk.charAt(0) != '#') {
               i = firstWhiteSpace(junk);
               if (i >= 0) {
                 user = junk.substring(0,i).trim();
                 junk = junk.substring(i);
                 i = nonspace(junk);
                 if (i >= 0 && junk.charAt(i) != '#')
                   junk = "# " + junk.substring(i);
                 junk = junk.trim();
               } else {
                 user = junk;
                 junk = "";
               }
             }
           }
           fl = new equivLine (host, user, junk);
           sources.addElement(fl);
         }
       }
     } catch (Exception e) {}
     // The EOFLine is appended even when an exception ended the parse loop early.
     sources.addElement(new EOFLine());
     return sources;
   }

    public void SaveToFiler (Vector objs) 
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    StringBuffer buf = new StringBuffer("");
    
    for (Enumeration e = objs.elements(); e.hasMoreElements(); ) {
      LineObject o = (LineObject) e.nextElement();
      // The EOFLine marker is skipped so it never reaches the file.
      if (o instanceof EOFLine)
      continue;
      buf.append(o.listString("\t") + "\n");
    }
    
    writeFile (FN, buf.toString());
  }
}
