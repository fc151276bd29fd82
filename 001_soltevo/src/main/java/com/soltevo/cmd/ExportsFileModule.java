/*
 * Converts /etc/exports between text and a flat Vector in which each export becomes an exportsLine
 * followed by one optionListLine per host in its access, rw or root lists. LoadFromFiler maps
 * blank and '#' lines to blankLine and commentLine, and keeps a line with an option it cannot
 * parse as a commentLine. SaveToFiler folds the option lines back into one "path -opt,opt" line
 * per export. A pending export is written only when a later non-option object, such as the
 * trailing EOFLine, is reached.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ExportsFileModule
   extends RWFileCmdModule {

   // Constants with "exports" uses
   public static final String NOBODY = "65534";
   public static final String NOONE = "65535";
   public static final String ALL = "0";
   
   static final String FN = "/etc/exports";      // Filer file name

   /**
    * Builds a top-level export entry; the three-argument overload below builds one host entry tied
    * to its parent export.
    */
   public static LineObject Construct (String path, String ro, String anon, String comment) {
     return new exportsLine(path, ro, anon, comment);
   }
   
   public static LineObject Construct (String option, String host, LineObject parent) {
     return new optionListLine(option, host, parent);
   }
   
   public ExportsFileModule() {
     RWFileCmdModule r = new RWFileCmdModule();
     CmdParserException cpex = new CmdParserException();
   }
   
   public ExportsFileModule(String filername,
                         String localUser,
                         String RemoteUser,
                         String password,
                         boolean echoMode) {
     super(filername, localUser, RemoteUser, password, echoMode);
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
     Vector sources = new Vector(10);
     
     if (echoMode)
       buf = filername + "\n";
     else
       try {
         buf = readFile (FN);
       } catch (CmdParserException cpex) {
         buf = "";
       }
     
     StringTokenizer lines = new StringTokenizer(buf, "\n");
     LineObject fl;
     try {
       while (lines.hasMoreTokens()) {     // try catches StringTokenizer exceptions
         String l = lines.nextToken().trim();
         String line = l;
         String comment = "";
         StringTokenizer opts;
         int i;
         
         if (l.length() == 0) { // a blank line
           fl = new blankLine();
           sources.addElement(fl);
         } else if (l.charAt(0) == '#') { // a comment line
           fl = new commentLine(l);
           sources.addElement(fl);
         } else {
           //  Get comment & first part of line before we try to delimit into 
           // "mountpoint", "ro", "options" columns
           i = l.indexOf("#");
           // The check is i > 0 because a '#' at position 0 was already handled as a comment line.
           if (i > 0) {
             comment = l.substring(i);
             l = l.substring(0,i).trim();
           }
           // Look for the beginning of any options (in any form of white-space)
           i = l.indexOf("\t-");
           if (i < 0)
             i = l.indexOf(" -");
           
           // Whatever is left is the path and the options
           String path;
           if (i < 0)
             {	path = l;	opts = null; }
           else {
             path = l.substring(0,i);
             opts = new StringTokenizer(l.substring(i+2), ",");
           }
           // Each export starts as "rw" with anon NOBODY; the options below overwrite these
           // defaults.
           exportsLine e = new exportsLine(path, "rw", NOBODY, comment);
           sources.addElement(e);
           
           while (opts != null && opts.hasMoreTokens()) {
             String opt = opts.nextToken();
             // process option key;value strings
             if (opt.equals("ro")) // read/only for all hosts
               e.setRO("ro");
             else {
               i = opt.indexOf("=");
               if (i < 0) { // an option we don't know: keep the line once, as it was written
                 // Cuts the Vector back to just before e, dropping e and any host entries already
                 // added for it, then stores the whole trimmed line, comment included, as one
                 // commentLine.
                 sources.setSize(sources.indexOf(e));
                 sources.addElement(new commentLine(line));
                 break;
               } else {
                 String id = opt.substring(0, i);
                 // Host lists are colon-separated, so "rw=h1:h2" adds two optionListLines with id
                 // "rw"; other keys with '=' besides anon add nothing.
                 if (id.equals("access") || id.equals("rw") || id.equals("root")) {
                   StringTokenizer hosts = new StringTokenizer(opt.substring(i+1), ":");
                   while (hosts.hasMoreTokens())
                     sources.addElement(new optionListLine(id, hosts.nextToken(), e));
                 } else if (id.equals("anon"))
                   e.setAnon(opt.substring(i+1));
               }
             }
           }
         }
       }
     } catch (Exception e) {}
     // The EOFLine always ends the Vector, which SaveToFiler needs to write the last export.
     sources.addElement(new EOFLine());
     return sources;
   }

    public void SaveToFiler (Vector objs) 
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    StringBuffer buf = new StringBuffer("");
    // These buffers collect colon-joined hosts for the pending export el until it is written.
    StringBuffer root = new StringBuffer("");
    StringBuffer access = new StringBuffer("");
    StringBuffer rw = new StringBuffer("");
    exportsLine el = null;
    
    for (Enumeration e = objs.elements(); e.hasMoreElements(); ) {
      LineObject o = (LineObject) e.nextElement();
      // A non-option object means the pending export has no more host entries, so it is written
      // out now.
      if (!(o instanceof optionListLine) && el != null) {
        String sep = "\t-";
        buf.append(el.cols[0]);
        // "ro" is written only when the export has no rw host list.
        if (rw.length() == 0)
          if (el.cols[1].equals("ro")) {
            buf.append (sep + "ro");
            sep = ",";
          }
        if (access.length() != 0) {
          buf.append (sep + "access=" + access);
          sep = ",";
          access.setLength(0);
        }
        if (root.length() != 0) {
          buf.append (sep + "root=" + root);
          sep = ",";
          root.setLength(0);
        }
        if (rw.length() != 0) {
          buf.append (sep + "rw=" + rw);
          sep = ",";
          rw.setLength(0);
        }
        // anon is written only when it differs from NOBODY; sep starts as "\t-" and becomes ","
        // after the first option, so ro plus root host h1 gives "path\t-ro,root=h1".
        if (!el.cols[2].equals(NOBODY)) {
          buf.append (sep + "anon=" + el.cols[2]);
          sep = ",";
        }
        if (el.cols[3].length() != 0)
          buf.append ("\t" + el.cols[3]);
        buf.append ("\n");
        el = null;
      }
      // Comment and blank lines are copied after any pending export is flushed, so the file order
      // is kept.
      if (o instanceof commentLine || o instanceof blankLine)
        buf.append (o.fileString() + "\n");
      if (o instanceof exportsLine)
        el = (exportsLine) o;
      else if (o instanceof optionListLine) {
        optionListLine oo = (optionListLine) o;
        StringBuffer sb = null;
        // The option id selects the buffer; two root entries h1 and h2 produce "root=h1:h2".
        if (oo.cols[0].equals("root"))
          sb = root;
        else if (oo.cols[0].equals("access"))
          sb = access;
        else if (oo.cols[0].equals("rw"))
          sb = rw;
        if (sb.length() > 0)
          sb.append (":");
        sb.append (oo.cols[1]);
      }
    }
    
    writeFile (FN, buf.toString());
  }
}
