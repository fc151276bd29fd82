package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Filer-specific command-module for routed.<br>
 * Has a routine for enabling/disabling RIP and the routed process.
 * @see RouteCmdModule
 */
public class RoutedCmdModule extends CommandModule {
public RoutedCmdModule() {
    super();
}
public RoutedCmdModule(String filername) {
    super(filername);
}
public RoutedCmdModule(
    String filername,
    String localUser,
    String remoteUser,
    String passwd,
    boolean echoMode
) {
    super(filername, localUser, remoteUser, passwd, echoMode);
}
/**
 * Test if routed is enabled or disabled
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public boolean getEnabled()
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // Echo mode reports routed as enabled without contacting the filer.
    if(echoMode)return true;
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmd.executeHidden("routed status");
    output = output.trim();
    // Empty status output is an error. Routed counts as enabled only if the output starts with
    // "RIP snooping is on".
    if(output.length() == 0)throw new CmdParserException("Error occured running 'routed status'");
    return output.startsWith("RIP snooping is on");
}
/**
 * Set routed disabled or enabled
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void setEnabled(boolean enable)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String output = cmd.executeHidden("routed "+(enable?"on":"off")).trim();
    // Any output from "routed on" or "routed off" counts as failure, and that output is not
    // included in the exception message.
    if(output.length() > 0)throw new CmdParserException("Error occured running 'routed "+(enable?"on":"off")+"'");
}
}
