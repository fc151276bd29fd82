/*
 * Reads and changes network interface settings on the filer by running ifconfig through
 * executevHidden, which wraps it in rc_toggle_basic. Ifconfig, addAlias and removeAlias build
 * argument arrays and raise any output as a CmdParserException. LoadFromFiler runs "ifconfig -a",
 * and "ifconfig vh" when no vh interface is listed. parseOutput turns the text into ifLine
 * objects, each followed in the Vector by its etherLine and then its inetLine entries.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class IfconfigCmdModule
        extends CommandModule {

  public IfconfigCmdModule () {
    CommandModule cm = new CommandModule();
    CmdParserException cmdex = new CmdParserException();
  }
  
  public IfconfigCmdModule (String filername,
                            String localUser,
                            String RemoteUser,
                            String password,
                            boolean echoMode) {
    super(filername, localUser, RemoteUser, password, echoMode);
  }
  
  public void Ifconfig (String IF,
                        String address,
                        String netmask,
                        String broadcast,
                        String mtu,
                        String mediatype,
                        String up)
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    Vector cmd = new Vector ();
    cmd.addElement (IF);
    // An up value of "down" ends the arguments after the interface name; the address and other
    // settings are then ignored.
    if (up != null && up.equals("down"))
      cmd.addElement ("down");
    else {
      // Null or empty fields are left out, so IF "e0", netmask "m" and up "up" give "ifconfig e0
      // netmask m up".
      if (address != null && address.length() > 0)
        cmd.addElement (address);
      if (netmask != null && netmask.length() > 0) {
        cmd.addElement ("netmask");
        cmd.addElement (netmask);
      }
      if (broadcast != null && broadcast.length() > 0) {
        cmd.addElement ("broadcast");
        cmd.addElement (broadcast);
      }
      if (mtu != null && mtu.length() > 0) {
        cmd.addElement ("mtusize");
        cmd.addElement (mtu);
      }
      if (mediatype != null && mediatype.length() > 0) {
        cmd.addElement ("mediatype");
        cmd.addElement (mediatype);
      }
      // Any other non-null up value is passed through as the final word.
      if (up != null)
        cmd.addElement (up);
    }
    String[] args = new String[cmd.size()];
    cmd.copyInto (args);
    CommandModule cmdf = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmdf.executevHidden ("ifconfig", args);
    // Any output at all is treated as failure and becomes the exception message.
    if (output.length() > 0)
      throw new CmdParserException (output);
  }

  public void addAlias (String IF,
                        String address,
                        String netmask,
                        String broadcast)
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    Vector cmd = new Vector ();
    cmd.addElement (IF);
    cmd.addElement ("alias");
    // Unlike the optional fields, the alias address is always added.
    cmd.addElement (address);
    if (netmask != null && netmask.length() > 0) {
      cmd.addElement ("netmask");
      cmd.addElement (netmask);
    }
    if (broadcast != null && broadcast.length() > 0) {
      cmd.addElement ("broadcast");
      cmd.addElement (broadcast);
    }
    String[] args = new String[cmd.size()];
    cmd.copyInto (args);
    CommandModule cmdf = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmdf.executevHidden ("ifconfig", args);
    if (output.length() > 0)
      throw new CmdParserException (output);
  }

  public void removeAlias (String IF,
                           String address)
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    String[] args = {IF, "-alias", address};
    CommandModule cmdf = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmdf.executevHidden ("ifconfig", args);
    // Any output from removing the alias is raised as an error, as in Ifconfig.
    if (output.length() > 0)
      throw new CmdParserException (output);
  }

  public Vector LoadFromFiler()
          throws CmdParserException, AuthException, UnknownHostException, IOException {

    Vector sources = new Vector();
    
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmd.executeHidden("ifconfig -a");
    parseOutput(sources, output);
    
    // If the output has no vh interfaces, run "ifconfig vh"
    for (int i=0; i<sources.size(); i++) {
      LineObject lo = (LineObject) sources.elementAt (i);
      if (lo instanceof ifLine && lo.cols[0].startsWith ("vh"))
        return sources;
    }
    
    output = cmd.executeHidden("ifconfig vh");
    // Results of "ifconfig vh" are appended to the same Vector after the first output.
    parseOutput(sources, output);
    
    return sources;
  }
  
  void parseOutput (Vector sources, String output) {
    StringTokenizer lines = new StringTokenizer(output, "\n");
    ifLine ifl = null;
    
    while (lines.hasMoreTokens()) {
      String l = lines.nextToken();
      if (l.startsWith("\tinet")) {
        String addr = "";
        String mask = "";
        String broadcast = "";
        // An inet line is read as address, a skipped word, a hex mask, a skipped word and the
        // broadcast; substring(6) skips the tab and "inet ".
        StrTok f = new StrTok (l.substring(6));
        addr = f.next(" ");
        f.next(" ");    // skip netmask word
        mask = f.next(" ");
        while (mask.length() < 8)
          mask = "0"+mask;
        mask = Integer.valueOf(mask.substring(0,2), 16)+"."
          +Integer.valueOf(mask.substring(2,4), 16)+"."
          +Integer.valueOf(mask.substring(4,6), 16)+"."
          +Integer.valueOf(mask.substring(6,8), 16);
        f.next(" ");    // skip broadcast word
        broadcast = f.next("");
        // An inet line seen before any interface header, or with an empty address, is dropped.
        if (ifl != null && addr.length() > 0)
          sources.addElement (new inetLine (addr, mask, broadcast, ifl));
      } else if (l.startsWith("\tether")) {
        String ether = "";
        String mediatype = "";
        StrTok f = new StrTok (l.substring(7));
        ether = f.next(" ");
        // The media type is the text between the first '(' and ')' on the ether line.
        mediatype = l.substring(l.indexOf("(")+1, l.indexOf(")"));
        if (ifl != null && ether.length() > 0)
          sources.insertElementAt (new etherLine (ether, mediatype, ifl), sources.indexOf(ifl)+1);
      } else {
        // Every other line is taken as an interface header: name before ':', flags inside '<' '>',
        // then the word after the next one as mtu; it becomes the parent for the following lines.
        StrTok f = new StrTok(l.trim());
        String IF = f.next(": ");
        f.next("<");
        String flags = f.next("> ");
        f.next(" ");
        String mtu = f.next(" ");
        ifl = new ifLine (IF, flags, mtu);
        sources.addElement(ifl);
      }
    }
  }
}
