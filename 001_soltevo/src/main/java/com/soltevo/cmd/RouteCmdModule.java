package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Filer-specific command-module for routing.<br>
 * Has routines for adding, deleting and changing routes.
 * @see RoutedCmdModule
 */
public class RouteCmdModule extends CommandModule {
public RouteCmdModule() {
    super();
}
public RouteCmdModule(String filername) {
    super(filername);
}
public RouteCmdModule(
    String filername,
    String localUser,
    String remoteUser,
    String passwd,
    boolean echoMode
) {
    super(filername, localUser, remoteUser, passwd, echoMode);
}
/**
 * Add a route
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void addRoute(
    String type,	// net or host
    String dest,
    String gateway,
    String metric
)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    // The output of "route add" is not inspected, so errors reported by the filer do not throw.
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[] args = { type, dest, gateway, metric };
    cmd.executev("route add", routeArgs(args));
}
/**
 * Delete a route
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void delRoute(
    String type,
    String dest,
    String gateway
)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[] args = { type, dest, gateway };
    cmd.executev("route delete", routeArgs(args));
}
/**
 * Change the gateway of a route
 * @exception AuthException throws if the passwd/user authentication failed
 * @exception UnknownHostException throws if filername couldn't resolve
 * @exception IOException throws on network exception
 */
public void changeRoute(
    String type,
    String dest,
    String oldgw,
    String newgw,
    String metric
)
    throws CmdParserException, AuthException, UnknownHostException, IOException
{
    CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    // The change runs as two separate commands, delete first. If the add fails, the old route has
    // already been deleted.
    String[] delArgs = { type, dest, oldgw };
    cmd.executev("route delete", routeArgs(delArgs));
    CommandModule cmd2 = new CommandModule(filername, localUser, remoteUser, password, echoMode);
    String[] addArgs = { type, dest, newgw, metric };
    cmd2.executev("route add", routeArgs(addArgs));
}
/**
 * Build the argument list for a route command, leaving out empty values
 */
private static String[] routeArgs(String[] args){
    // Only empty strings are dropped. String.valueOf turns a null into "null", which is kept.
    int n = 0;
    for(int i = 0; i < args.length; i++){
	if(String.valueOf(args[i]).length() > 0)n++;
    }
    // Two passes are used so the array is exactly sized. For example, {"host","h1","gw",""} gives
    // {"host","h1","gw"}.
    String[] out = new String[n];
    int j = 0;
    for(int i = 0; i < args.length; i++){
	String a = String.valueOf(args[i]);
	if(a.length() > 0)out[j++] = a;
    }
    return out;
}
}
