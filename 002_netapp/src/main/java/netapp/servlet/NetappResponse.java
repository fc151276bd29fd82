/*
 * Implements an HTTP servlet response that keeps the status and headers in memory and writes them
 * through writeHeaders. writeHeaders is reached from update, which the HttpOutputStream calls as
 * its registered observer. Instances come from a pool in NetappRunner. init binds the object to a
 * runner and that runner's socket output, and creates fresh header lists. reset clears the status,
 * the headers, the runner and the written flag so the next request starts clean. sendError and
 * sendRedirect produce a small HTML body.
 */
package netapp.servlet;

import java.io.IOException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import sun.servlet.http.HttpOutputStream;

public class NetappResponse implements HttpServletResponse, Observer {
    /**
     * -1 until setStatus runs; NetappRunner sets 200 right after init.
     */
    private int    resCode    = -1;
    private String resMessage;			// Status message
    /**
     * Parallel with resHeaderValues: index i in both lists is one header, kept in the order it was
     * set. Both lists are null between reset and init, so header methods need init first.
     */
    private Vector resHeaderNames; 	    	// response headers
    private Vector resHeaderValues;
    private HttpOutputStream out = new HttpOutputStream();

    private NetappRunner sr;

    /**
     * Must run before any header or output call, since the header lists are created here.
     */
    void init(NetappRunner sr) throws IOException {
	this.sr = sr;
	out.init(sr.getOutputStream());
	out.setObserver(this);
	out.next();
	resHeaderNames = new Vector();
	resHeaderValues = new Vector();
    }

    /**
     * Clearing headersWritten lets the next request on this pooled object write its own status
     * line.
     */
    void reset() {
	resMessage = null;
	resCode = -1;
	resHeaderNames = null;
	resHeaderValues = null;
	sr = null;
	headersWritten = false;
	out.next();
    }

    void finish() throws IOException {
	out.finish();
    }
	
    /**
     * Matches names exactly. setIntHeader and setDateHeader lowercase their names but setHeader
     * does not, so after setHeader("Content-Type", ...) containsHeader("content-type") is false.
     */
    public boolean containsHeader(String res) {
	return resHeaderNames.contains(res);
    }
	
    /**
     * Passes the length both to the header and to the stream itself.
     */
    public void setContentLength(int len) {
	setIntHeader("content-length", len);
	out.setContentLength(len);
    }
	
    public void setContentType(String type) {
	setHeader("content-type", type);
    }
	
    public ServletOutputStream getOutputStream() {
	return out;
    }
	
    public void setStatus(int code, String msg) {
	resCode = code;
	resMessage = msg;
    }
	
    /**
     * Codes not listed get an empty message, so setStatus(418) yields a status line ending in "418
     * ".
     */
    public void setStatus(int code) {
	switch(code) {
	case HttpServletResponse.SC_OK:
	    setStatus(code, "Ok");
	    break;

	case HttpServletResponse.SC_CREATED:
	    setStatus(code, "Created");
	    break;

	case HttpServletResponse.SC_ACCEPTED:
	    setStatus(code, "Accepted");
	    break;

	case HttpServletResponse.SC_NO_CONTENT:
	    setStatus(code, "No Content");
	    break;

	case HttpServletResponse.SC_MOVED_PERMANENTLY:
	    setStatus(code, "Moved permanently");
	    break;

	case HttpServletResponse.SC_MOVED_TEMPORARILY:
	    setStatus(code, "Moved temporarily");
	    break;

	case HttpServletResponse.SC_NOT_MODIFIED:
	    setStatus(code, "Not modified");
	    break;

	case HttpServletResponse.SC_BAD_REQUEST:
	    setStatus(code, "Bad request");
	    break;

	case HttpServletResponse.SC_UNAUTHORIZED:
	    setStatus(code, "Unauthorized");
	    break;

	case HttpServletResponse.SC_FORBIDDEN:
	    setStatus(code, "Forbidden");
	    break;

	case HttpServletResponse.SC_NOT_FOUND:
	    setStatus(code, "Not found");
	    break;

	case HttpServletResponse.SC_INTERNAL_SERVER_ERROR:
	    setStatus(code, "Internal server error");
	    break;

	case HttpServletResponse.SC_NOT_IMPLEMENTED:
	    setStatus(code, "Not implemented");
	    break;

	case HttpServletResponse.SC_BAD_GATEWAY:
	    setStatus(code, "Bad gateway");
	    break;

	case HttpServletResponse.SC_SERVICE_UNAVAILABLE:
	    setStatus(code, "Service unavailable");
	    break;

	default:
	    setStatus(code, "");
	    break;
	}
    }
	
    /**
     * Appends rather than replaces, so a name set twice is written twice. A null value is kept
     * here but skipped by writeHeaders.
     */
    public void setHeader(String name, String value) {
	resHeaderNames.addElement(name);
	resHeaderValues.addElement(value);
    }
	
    public void setIntHeader(String name, int value) {
	setHeader(name.toLowerCase(), Integer.toString(value));
    }
	
    public void setDateHeader(String name, long d) {
	setHeader(name.toLowerCase(), (new Date(d)).toString());
    }
	
    public void sendError(int code) throws IOException {
	setStatus(code);
	realSendError();
    }

    public void sendError(int code, String message) throws IOException {
	setStatus(code, message);
	realSendError();
    }

    /**
     * Builds the page from the current code and message, so sendError(404) gives title "404 Not
     * found". The content-type header only reaches the client if the headers have not been written
     * yet.
     */
    private void realSendError() throws IOException {
	setContentType("text/html");
	out.println("<html><head>");
	out.println("<title>" + resCode + " " + resMessage + "</title>");
	out.println("</head><body bgcolor=\"#a0c0a0\">");
	out.println("<h2>" + resCode + " " + resMessage + "</h2>");
	out.println("</html>");
	out.flush();
    }

    /**
     * Once any body bytes are counted, the status line is already out, so the redirect silently
     * does nothing. Otherwise it adds a location header and sends 302 with "Document moved".
     */
    public void sendRedirect(String location) throws IOException {
	if (out.getTotal() > 0)
	    return;
	setHeader("location", location);
	sendError(HttpServletResponse.SC_MOVED_TEMPORARILY, "Document moved");
    }
		
    // must get called when first write happens
    public void update(Observable o, Object arg) {
	// Any failure while writing the headers is swallowed, so the write that triggered it is not
	// told.
	try {
	    writeHeaders();
	}
	catch (Exception e) {
	}
    }

    private boolean headersWritten = false;
    /**
     * Writes the headers once per request. The flag is set before the first println so that, if
     * writing the header lines calls update again, the nested call returns at once.
     */
    private void writeHeaders() throws IOException {
	if (headersWritten)
	    return;

	headersWritten = true;

	// For example "HTTP/1.0 200 Ok", using the protocol string taken from the request.
	out.println(sr.getProtocol() + " " + resCode + " " + resMessage);
	for (int i = 0; i < resHeaderNames.size(); i++) {
	    String name = (String) resHeaderNames.elementAt(i);
	    String value = (String) resHeaderValues.elementAt(i);
	    if (value != null)
		out.println(name + ": " + value);
	}
	// The empty line ends the header block, and the flush sends it before any body bytes.
	out.println("");
	out.flush();
    }
}
