/*
 * Reads, sets and syncs the filer's clock by running "date" and "rdate" through CommandModule.
 * Each method builds a new CommandModule from this object's connection settings, runs one command
 * and turns recognised error output into a CmdParserException. getDate and setDate use
 * executeHidden, so "date" is wrapped in rc_toggle_basic; doRDate uses executev, so buildCmd
 * quotes the host argument.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;

public class DateCmdModule
        extends CommandModule {

  public DateCmdModule () {
    CommandModule cm = new CommandModule();
    CmdParserException cmdex = new CmdParserException();
  }
    
  public DateCmdModule(String filername) {
    super (filername);
  }
  
  public DateCmdModule (String filername,
                        String localUser,
                        String RemoteUser,
                        String password,
                        boolean echoMode) {
  super (filername, localUser, RemoteUser, password, echoMode);
  }
  
  public String getDate()
           throws CmdParserException, AuthException, UnknownHostException, IOException {
    // In echo mode no command runs and a fixed timestamp string is returned.
    if (echoMode)
      return "Tue Sep  3 21:38:48 GMT 1996";
    
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmd.executeHidden ("date");
    // Empty output is the only case treated as failure; any other text is trimmed and returned as
    // the date.
    if (output.length() == 0)
      throw new CmdParserException ("Error occured running 'date'");

    output = output.trim();
    return output;
  }

  // Method to set date and time on filer
  // Date string format is anything accepted by java.util.Date, which is pretty loose
  
  public void setDate (String date)
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    // The deprecated Date(String) constructor parses the text; getYear counts from 1900 and
    // getMonth is zero-based, hence the +1900 and +1.
    Date d = new Date(date);
    int yy = d.getYear()+1900;
    int mo = d.getMonth()+1;
    int dd = d.getDate();
    int hh = d.getHours();
    int mn = d.getMinutes();
    int ss = d.getSeconds();
    // The argument has the form yyyymmddhhmm.ss, with every field after the year padded to two
    // digits by padXX.
    String output = cmd.executeHidden ("date "+yy+padXX(mo)+padXX(dd)+padXX(hh)+padXX(mn)+"."+padXX(ss));
    
    output = output.trim();
    // Output starting with "usage:" is the only output treated as an error; anything else is
    // ignored.
    if (output.startsWith("usage:"))
      throw new CmdParserException (output);
  }
  
  public String doRDate (String host)
    throws CmdParserException, AuthException, UnknownHostException, IOException {
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    
    String[] args = {host};
    String output = cmd.executev ("rdate", args);
    
    output = output.trim();
    if (output.startsWith("rdate:"))
      throw new CmdParserException (output);
    
    return output;
  }
  
  String padXX (int i) {
    // Values below 10 get a leading zero, so 7 gives "07" and 12 stays "12".
    return ((i < 10)?"0":"")+i;
  }
}
