/*
 * Drives NetappRunner.invoke over a real loopback socket pair with three servlets nested here:
 * Echo reports what its request and context give it, Sneaky tries operations FilerSecurity refuses
 * and prints each refusal message, and Broken throws. serve hands the accepted end to invoke, then
 * reads the client end to end of stream, so each reply is the raw HTTP text. Other tests parse
 * URIs through a bare NetappRunner and init arguments through NetappServletConfig.
 */
package netapp.servlet;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * NetappRunner.invoke serves one request on a socket, as the filer's web server calls it; the
 * servlets below are loaded from target/test-classes by the runner's ServletLoader, so
 * FilerSecurity (installed by NetappRunner for this whole JVM) treats them as servlet code.
 */
public class NetappRunnerTest {

    /**
     * A URI prefix naming a nested class here: the servlet path is /servlet and the class name
     * follows, as in ...$Echo.
     */
    static final String SERVLET = "/servlet/netapp.servlet.NetappRunnerTest$";

    public static class Echo extends HttpServlet {
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
	    ServletContext context = getServletConfig().getServletContext();
	    res.setContentType("text/plain");
	    ServletOutputStream out = res.getOutputStream();
	    out.println("name=" + req.getParameter("name") + " agent=" + req.getHeader("User-Agent"));
	    out.println("info=" + req.getPathInfo() + " query=" + req.getQueryString());
	    // a.html gives text/html and the unknown a.zzz gives text/plain, as the test below
	    // expects.
	    out.println("mime=" + context.getMimeType("a.html") + " " + context.getMimeType("a.zzz"));
	}
    }

    public static class Sneaky extends HttpServlet {
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
	    ServletOutputStream out = res.getOutputStream();
	    // Each attempt is caught, so the reply lists one message line per check in this order.
	    try { System.exit(1); } catch (SecurityException e) { out.println(e.getMessage()); }
	    try { Runtime.getRuntime().exec("true"); } catch (SecurityException e) { out.println(e.getMessage()); }
	    try { new File(req.getParameter("file")).delete(); } catch (SecurityException e) { out.println(e.getMessage()); }
	    try { new FileInputStream(req.getParameter("file")).close(); } catch (SecurityException e) { out.println(e.getMessage()); }
	    try { new FileOutputStream(req.getParameter("file")).close(); } catch (SecurityException e) { out.println(e.getMessage()); }
	    try { System.getProperty("user.home"); } catch (SecurityException e) { out.println(e.getMessage()); }
	    try { String.class.getDeclaredMethods(); } catch (SecurityException e) { out.println(e.getMessage()); }
	}
    }

    public static class Broken extends HttpServlet {
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException {
	    throw new ServletException("broken");
	}
    }

    @AfterClass
    public static void letSurefireExit() {
	System.setSecurityManager(null);	// FilerSecurity refuses System.exit to everyone
    }

    static String serve(String uri) throws IOException {
	// Backlog 1 on a free loopback port: the client connects before accept, so accept returns at
	// once without another thread.
	ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
	Socket s = server.accept();
	// The array holds the servlet root, method, URI and protocol, then a header name and its
	// value.
	NetappRunner.invoke(s, new String[] {"target/test-classes", "GET", uri, "HTTP/1.0", "User-Agent", "tester"});
	// Closing the served socket gives the client end of stream, which ends the read loop.
	s.close();
	server.close();
	InputStream in = client.getInputStream();
	ByteArrayOutputStream reply = new ByteArrayOutputStream();
	for (int b = in.read(); b != -1; b = in.read())
	    reply.write(b);
	client.close();
	// ISO-8859-1 turns each byte into one char, so the text matches the reply byte for byte.
	return reply.toString("ISO-8859-1");
    }

    @Test
    public void servesARequestThroughInvoke() throws IOException {
	for (int i = 0; i < 2; i++) {	// the second time with the pooled request and response
	    // "x+y%21" decodes to "x y!" for getParameter, while getQueryString returns it undecoded.
	    String reply = serve(SERVLET + "Echo/a/b?name=x+y%21&n=" + i);
	    assertTrue(reply, reply.startsWith("HTTP/1.0 200 Ok\r\ndate: "));
	    assertTrue(reply, reply.contains("\r\ncontent-type: text/plain\r\n\r\nname=x y! agent=tester\r\n"));
	    assertTrue(reply, reply.endsWith("info=a/b query=name=x+y%21&n=" + i + "\r\nmime=text/html text/plain\r\n"));
	}
    }

    @Test
    public void refusesServletCodeWhatFilerSecurityDenies() throws IOException {
	File victim = File.createTempFile("victim", null);
	String reply = serve(SERVLET + "Sneaky?file=" + URLEncoder.encode(victim.getPath(), "UTF-8"));
	// Each message names the check that refused, with the command or path where it has one;
	// property and member access carry none.
	assertTrue(reply, reply.endsWith("\r\n\r\ncheckExit\r\ncheckExec: true\r\ncheckDelete: " + victim.getPath()
					 + "\r\ncheckRead: " + victim.getPath() + "\r\ncheckWrite: " + victim.getPath()
					 + "\r\ncheckPropertyAccess\r\ncheckMemberAccess\r\n"));
	// servlet code reads and writes no file outside its root; the runner's own code may delete,
	// but nobody may exit or take the event queue
	assertTrue(victim.delete());
	try {
	    System.exit(1);
	    fail();
	}
	catch (SecurityException e) {
	    assertEquals("checkExit", e.getMessage());
	}
	try {
	    Toolkit.getDefaultToolkit().getSystemEventQueue();
	    fail();
	}
	catch (SecurityException e) {
	    assertEquals("checkAwtEventQueueAccess", e.getMessage());
	}
	// After those refusals the runner still serves a normal request.
	assertTrue(serve(SERVLET + "Echo").startsWith("HTTP/1.0 200 Ok\r\n"));
    }

    @Test
    public void errorPaths() throws IOException {
	// an unknown servlet gets no response at all
	assertEquals("", serve("/servlet/NoSuchServlet"));
	// a servlet exception still finishes the response, with an error status
	assertTrue(serve(SERVLET + "Broken").startsWith("HTTP/1.0 500 Internal server error\r\ndate: "));
	// a URI with no second '/' names no servlet
	assertEquals("", serve("/index.html"));
    }

    static String[] parse(String uri) {
	// parse only reads the four URI parts back, so no socket is passed.
	NetappRunner r = new NetappRunner(null, new String[] {"/root", "GET", uri, "HTTP/1.0"});
	return new String[] {r.getServletPath(), r.getServletName(), r.getPathInfo(), r.getQueryString()};
    }

    @Test
    public void uriParsing() {
	assertArrayEquals(new String[] {"/servlet", "Name", null, null}, parse("/servlet/Name"));
	assertArrayEquals(new String[] {"/servlet", "Name", null, "a=b/c"}, parse("/servlet/Name?a=b/c"));
	assertArrayEquals(new String[] {"/servlet", "Name", "p/q", "x=y"}, parse("/servlet/Name/p/q?x=y"));
	// A trailing slash gives empty path info rather than null; the query is everything after '?',
	// slashes included.
	assertArrayEquals(new String[] {"/servlet", "Name", "", null}, parse("/servlet/Name/"));
    }

    @Test
    public void initArgsParsing() {
	// Arguments are comma-separated name=value pairs split at the first '=': b keeps "x=y", "junk"
	// with no '=' is dropped, and "c=" gives an empty value.
	NetappServletConfig config = new NetappServletConfig(null, "s", "a=1,b=x=y,junk,c=");
	Properties expected = new Properties();
	expected.put("a", "1");
	expected.put("b", "x=y");
	expected.put("c", "");
	for (Enumeration e = config.getInitParameterNames(); e.hasMoreElements();) {
	    String name = (String) e.nextElement();
	    // Removing each returned name catches any extra one; the emptiness check after the loop
	    // catches any missing one.
	    assertEquals(expected.remove(name), config.getInitParameter(name));
	}
	assertTrue(expected.isEmpty());
	// Null arguments give no names at all.
	assertFalse(new NetappServletConfig(null, "s", null).getInitParameterNames().hasMoreElements());
    }
}
