/*
 * Reads and writes /etc/hosts as a Vector of line objects. LoadFromFiler splits each line into
 * comment, IP, host name and aliases and lets Construct choose a blankLine, commentLine or
 * hostsLine; SaveToFiler writes every object except the EOFLine as tab-separated columns. Echo
 * mode and read failures are handled as in EquivFileModule.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class HostsFileModule
   extends RWFileCmdModule {

   static final String FN = "/etc/hosts";      // Filer file name

   public static LineObject Construct(String IP, String host, String aliases, String comment) {
     // Because this test covers empty address fields, a line holding only a comment becomes a
     // commentLine without a separate '#' check in LoadFromFiler.
     if (IP.length() == 0 && host.length() == 0 && aliases.length() == 0) {
       if (comment.length() == 0)
         return new blankLine();
       else
         return new commentLine(comment);
     } else
       return new hostsLine(IP, host, aliases, comment);
   }
   
   public HostsFileModule() {
     RWFileCmdModule r = new RWFileCmdModule();
     CmdParserException cpex = new CmdParserException();
   }
   
   public HostsFileModule(String filername,
                         String localUser,
                         String RemoteUser,
                         String password,
                         boolean echoMode) {
     super(filername, localUser, RemoteUser, password, echoMode);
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
         buf = "";
       }
     
     StringTokenizer lines = new StringTokenizer(buf, "\n");
     try {
       while (lines.hasMoreTokens()) {
         String l = lines.nextToken().trim();

         String IP = "", host = "", aliases = "", comment = "";
         int i;

         // "addr name al1 al2 # note" gives comment "# note", IP "addr", host "name" and aliases
         // "al1 al2".
         i = l.indexOf('#');
         if (i >= 0) {
           comment = l.substring(i);
           IP = l.substring(0,i).trim();
         } else
           IP = l;
         
         // Only the first whitespace run splits each field, so the aliases keep their inner
         // spacing.
         i = EquivFileModule.firstWhiteSpace (IP);
         if (i >= 0) {
           host = IP.substring(i).trim();
           IP = IP.substring(0,i);
           i = EquivFileModule.firstWhiteSpace (host);
           if (i >= 0) {
             aliases = host.substring(i).trim();
             host = host.substring(0,i);
           }
         }
         sources.addElement(Construct (IP, host, aliases, comment));
       }
     } catch (Exception e) {}
     // The EOFLine is appended even when an exception ended the loop early.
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
