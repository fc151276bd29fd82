/*
 * Serves a servlet the request data held by a NetappRunner. init binds the runner and decodes its
 * query string into a parameter table, each getter other than getParameter then reads through to
 * that runner, and reset drops both so the object can take another request. init must come before
 * those getters, since with no runner they throw NullPointerException.
 */
package netapp.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class NetappRequest implements HttpServletRequest {
    private NetappRunner sr;
    private Hashtable params = new Hashtable();

    void init(NetappRunner sr) {
	this.sr = sr;
	if (sr.getQueryString() == null)
	    return;

	// name=value pairs separated by '&', URL-encoded
	StringTokenizer st = new StringTokenizer(sr.getQueryString(), "&");
	// Each token is one pair; with a=1&a=2 the later put wins, so getParameter("a") gives "2".
	while (st.hasMoreTokens()) {
	    String p = st.nextToken();
	    int index = p.indexOf("=");
	    // A token with no '=' such as "flag" is dropped; "k=" stores k with an empty value, and a
	    // value keeps any later '=' since only the first one splits.
	    if (index != -1)
		params.put(URLDecoder.decode(p.substring(0, index)), URLDecoder.decode(p.substring(index + 1)));
	}
    }

    /**
     * Clears the runner and parameters so a pooled request carries nothing into its next init.
     */
    void reset() {
	sr = null;
	params.clear();
    }

    public String getMethod() {
	return sr.getMethod();
    }

    public String getRequestURI() {
	return sr.getRequestURI();
    }

    public String getProtocol() {
	return sr.getProtocol();
    }

    public String getScheme() {
	return sr.getScheme();
    }

    public int getServerPort() {
	// The runner gives the port as text; a value that is not a number throws
	// NumberFormatException.
	return Integer.parseInt(sr.getPort());
    }

    public String getServletPath() {
	return sr.getServletPath();
    }

    public String getPathInfo() {
	return sr.getPathInfo();
    }

    public String getQueryString() {
	return sr.getQueryString();
    }

    public String getParameter(String name) {
	return (String) params.get(name);
    }

    public String getHeader(String name) {
	return sr.getHeader(name);
    }

    public ServletInputStream getInputStream() throws IOException {
	// Each call wraps the runner's stream anew, and read passes single bytes straight through, so
	// -1 still marks the end.
	final InputStream in = sr.getInputStream();
	return new ServletInputStream() {
	    public int read() throws IOException {
		return in.read();
	    }
	};
    }
}
