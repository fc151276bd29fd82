package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class CommandModule {

    // Fields shared with the command module subclasses
    boolean echoMode = false;                     // If so, then only echo commands
    String filername = new String();       // Filer name if not echoMode
    String localUser = "root";            // Local user Id
    String remoteUser = "root";            // Remote user Id
    String password = "";                 // Unencrypted remote password

    public CommandModule () {
        Rsh rsh = new Rsh();
        AuthException authex = new AuthException();
    }
    
    public CommandModule (String filername) {
        this.filername = filername;
    }
    
    public CommandModule (String filername,
                          String localUser,
                          String RemoteUser,
                          String password,
                          boolean echoMode) {
        this.filername = filername;
        this.localUser = localUser;
        this.remoteUser = RemoteUser;
        this.password = password;
        this.echoMode = echoMode;
    }

    public String execute( String cmd)
    throws AuthException, UnknownHostException, IOException {
        return execute (cmd, null);
    }
    
    /*  Use the Rsh class to run the command described by cmd at the filer.
     *  This will return a String. If the String length is zero, no output
     *  occurred. The name of the host is passed to the Rsh constructor.
     */
    
    public String execute (String cmd, String stdin)
    throws AuthException, UnknownHostException, IOException {
        String outstr = new String();
        
        if (filername == null) 
            throw new UnknownHostException("Specify host before executing command");
        if (localUser == null)
            throw new UnknownHostException("Local user must be specified");
        if (remoteUser == null)
            throw new UnknownHostException("Remote user must be specified");

        String truncPassword;
        if (password.length() > 8 )
            truncPassword = password.substring (0,8); // truncate
        else
            truncPassword = password;

        Rsh rsh = new Rsh(filername);
        outstr = rsh.cmd (localUser, remoteUser+":"+truncPassword, 
                cmd, stdin );

        return outstr;
    }
    
    public String executeHidden( String cmd)
    throws AuthException, UnknownHostException, IOException {
        return executeHidden (cmd, null);
    }
    
    public String executeHidden ( String cmd, String stdin )
    throws AuthException, UnknownHostException, IOException {
        /*  
         *  Some commands like "ifconfig" are only available when the
         *  filer's basic mode is toggled. This method wraps the command
         *  in rc_toggle_basic before and after it has been run.
         */
        String outstr = new String();
        
        outstr = execute ("rc_toggle_basic; "+cmd+"; rc_toggle_basic", stdin);
        
        if (outstr.indexOf("not found.  Type '?' for a list of commands") != -1) {
            // Command not recognized; retry without rc_toggle_basic
            outstr = execute (cmd, stdin);
        }
        if (outstr.indexOf("not found.  Type '?' for a list of commands") != -1) {
            // Still not recognized; retry the plain command once more
            outstr = execute (cmd, stdin);
        }
        return outstr;
    }
    
    public String executev (String cmd, String[] args)
    throws AuthException, UnknownHostException, IOException {
        return execute (buildCmd (cmd, args), null);
    }
    
    public String executevHidden (String cmd, String[] args)
    throws AuthException, UnknownHostException, IOException {
        return executeHidden (buildCmd (cmd, args), null);
    }
    
    public String executev (String cmd, String[] args, String stdin)
    throws AuthException, UnknownHostException, IOException {
        return execute (buildCmd (cmd, args), stdin);
    }
    
    public String executevHidden (String cmd, String[] args, String stdin)
    throws AuthException, UnknownHostException, IOException {
        return executeHidden (buildCmd (cmd, args), stdin);
    }
    
    public void setEchoMode(boolean mode) {
        echoMode = mode;
    }
    
    public boolean getEchoMode() { return echoMode; }

    public void setFilerName(String name) {
        filername = name;
    }
    
    public String getFilerName() { return filername; }

    public String getLocalUser() { return localUser; }

    public void setLocalUser(String uid) {
        localUser = uid;
    }
    
    public String getRemoteUser() { return remoteUser; }

    public void setRemoteUser(String uid) {
        remoteUser = uid;
    }
    
    public void setPassword(String passwd) {
        password = passwd;
    }
    
    public static String buildCmd (String cmd, String[] args) {
        StringBuffer Cmd = new StringBuffer(cmd);
        char cc;
        
        for (int i=0; i< args.length; i++) {
            // If the argument contains spaces, tabs, quotes, semicolons or '#', literalize it
            // by using double-quotes around it and escape embedded double-quotes. Also
            // literalize anything that's empty
            if (args[i].length() == 0 || args[i].indexOf(' ') != -1 
                    || args[i].indexOf('\011') != -1 || args[i].indexOf('\'') != -1 
                    || args[i].indexOf('\"') != -1 || args[i].indexOf(';') != -1
                    || args[i].indexOf('#') != -1) {
                Cmd.append(" \"");
                for (int j=0; j< args[i].length(); j++) {
                    cc = args[i].charAt(j);
                    if (cc == '\"')
                        Cmd.append ("\"'\"'\""); // close quote, single-quoted '"', reopen quote
                    else
                        Cmd.append(args[i].charAt(j));
                }
                Cmd.append("\"");
            } else
                Cmd.append (" " +args[i]);
        }
        return (Cmd.toString());
    }
}
