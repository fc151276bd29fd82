package com.soltevo.cmd;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * A raw implementation of the rsh protocol.
 */
public class Rsh {
    Socket s;	// our socket to the server
    String host;

public Rsh(){
    super();
}
/**
 * Connects to the rsh port of the given host.
 */
public Rsh(String host) throws UnknownHostException, IOException {
    // defaults to port=514
    super();
    this.host = host;
    // Connects as soon as the object is built, using getPort(), which returns 514.
    s = new java.net.Socket(host, getPort());
}
public byte[] MarshallCommand(
    String localUser,
    String remoteUser,
    String cmd
){
    // This is the rsh request: an empty stderr-port field, then the local user, remote user and
    // command, each terminated by a NUL.
    String q = "\0" + localUser + "\0" + remoteUser + "\0" + cmd + "\0";
    int blen = q.length();
    byte[] b = new byte[blen];
    // This getBytes overload keeps only the low byte of each char.
    q.getBytes(0, blen, b, 0);
    return b;
}
public Socket cmdSend(
    String localUser,
    String remoteUser,
    String cmd
) throws IOException {
    s.getOutputStream().write(MarshallCommand(localUser, remoteUser, cmd));
    return s;
}
/**
 * Sends the command and reads the server's reply up to the first null byte.
 * @exception AuthException Authentication failed.
 * @exception IOException IO Failed.
 */
public Socket cmd(
    String localUser,
    String remoteUser,
    String cmd
) throws AuthException, IOException {
    cmdSend(localUser, remoteUser, cmd);
    StringBuffer strbuf = new StringBuffer();
    // The server answers a single 0 byte on success; otherwise it sends error text. Any bytes read
    // before the 0 or end of stream raise an AuthException.
    while(true){
	// the following line causes security-exception
	// for the sec.fd.read check if we're in an applet
	int r = s.getInputStream().read();
	if(r <= 0)break;
	strbuf.append((char)r);
    }
    if(strbuf.length() > 0){
	s.close();
	throw new AuthException(strbuf.toString());
    }
    return s;
}
/**
 * Runs the command, feeding it stdin if given, and returns its output.
 */
public String cmd(
    String localUser,
    String remoteUser,
    String cmd,
    String stdin
) throws AuthException, IOException {
    Socket s = cmd(localUser, remoteUser, cmd);
    // Shutting down the output marks end of input for the remote command; the socket stays open
    // for the command's output.
    if(stdin != null){
	byte[] outbuf = new byte [stdin.length()];
	stdin.getBytes(0, stdin.length(), outbuf, 0);
	s.getOutputStream().write(outbuf);
	s.getOutputStream().flush();
	s.shutdownOutput();
    }
    StringBuffer strbuf = new StringBuffer();
    try{
	byte[] inbuf = new byte[1024];
	while(true){
	    int r = s.getInputStream().read(inbuf, 0, 1024);
	    // Reading continues until end of stream; zero-length reads are skipped.
	    if(r < 0)break;
	    if(r > 0)
		strbuf.append(new String(inbuf, 0, 0, r));
	}
    }catch(SecurityException e){
	// An applet fd-read security error or a closed socket ends the read with the output collected
	// so far; any other error is rethrown.
	if(e.getMessage().indexOf("security.fd.read") == -1)throw e;
    }catch(NullPointerException e){
    }catch(IOException e){
	if(e.getMessage().indexOf("ocket closed") == -1 && e.getMessage().indexOf("ocket is closed") == -1)throw e;
    }
    s.close();
    return strbuf.toString();
}
public InetAddress getInetAddress(){
    return s.getInetAddress();
}

public int getPort(){
    return 514;
}
}
