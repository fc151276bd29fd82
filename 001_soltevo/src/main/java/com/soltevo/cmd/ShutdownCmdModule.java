package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Filer-specific command-module for shutdown and reboot.<br>
 * Has routines for shutting down and rebooting the filer.
 */
public class ShutdownCmdModule extends CommandModule {
public ShutdownCmdModule() {
    super();
}
public ShutdownCmdModule(String filername) {
    super(filername);
}
public ShutdownCmdModule(
    String filername,
    String localUser,
    String remoteUser,
    String passwd,
    boolean echoMode
) {
    super(filername, localUser, remoteUser, passwd, echoMode);
}
/**
 * Reboot
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void reboot()
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // Every overload goes through doit. A countdown of 0 adds no -t flag.
    doit(true, false, (short)0);
}
/**
 * Reboot
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void reboot(short countdownMinutes)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // The countdown is a short, so an int literal must be cast, as in reboot((short)5). Without
    // the cast, no overload matches.
    doit(true, false, countdownMinutes);
}
/**
 * Reboot - possibly with a system-dump
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void reboot(boolean dumpCore)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    doit(true, dumpCore, (short)0);
}
/**
 * Reboot - possibly with a system-dump
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void reboot(boolean dumpCore, short countdownMinutes)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    doit(true, dumpCore, countdownMinutes);
}
/**
 * Halt
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void halt()
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    doit(false, false, (short)0);
}
/**
 * Halt
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void halt(short countdownMinutes)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    doit(false, false, countdownMinutes);
}
/**
 * Halt - possibly with a system-dump
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void halt(boolean dumpCore)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    doit(false, dumpCore, (short)0);
}
/**
 * Halt - possibly with a system-dump
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void halt(boolean dumpCore, short countdownMinutes)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    doit(false, dumpCore, countdownMinutes);
}
/**
 * Do the reboot or halt
 * @param reboot true to reboot, else halt
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
void doit(boolean reboot, boolean dumpCore, short countdownMinutes)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String buff = reboot ? "reboot" : "halt";
    if(dumpCore)buff += " -d";
    // A zero or negative countdown omits -t. For example, reboot(true, (short)5) sends "reboot -d
    // -t 5", while halt() sends "halt".
    if(countdownMinutes > 0){
	buff += " -t "+countdownMinutes;
    }
    // There is no echo-mode shortcut; the command always goes through CommandModule.
    String output = cmd.execute(buff);
    output = output.trim();
    // Any output at all is treated as failure and thrown together with the command that was sent.
    if(output.length() != 0){
	throw new CmdParserException("Error occured running '"+buff+"': "+output);
    }
}
}
