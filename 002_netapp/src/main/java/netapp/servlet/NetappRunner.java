/*
 * Runs one servlet request per call to invoke. A fresh thread in its own ThreadGroup runs the
 * request, and invoke waits for it to finish. The constructor unpacks the flat header array and
 * splits the URI into servlet path, servlet name, path info and query string. execute picks or
 * creates a ServletLoader for the translated root, takes a pooled request and response, loads and
 * runs the servlet, then returns both objects to their pools. The object also serves as the
 * ServletContext the servlet sees. Class initialization installs FilerSecurity and loads the
 * servlet properties once for all requests.
 */
package netapp.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import netapp.security.FilerSecurity;

import sun.servlet.ServletLoader;
import sun.servlet.util.Pool;

public class NetappRunner implements ServletContext, Runnable {
    /**
     * Shared by all requests and keyed by translated root, so servlets under one root share one
     * loader. Nothing here removes entries.
     */
    private static Hashtable loaders = new Hashtable();
    private static Pool reqPool = new Pool("netapp.servlet.NetappRequest");
    private static Pool resPool = new Pool("netapp.servlet.NetappResponse");
    private ServletLoader loader;
    private static Properties servletProps = new Properties();
    private static String servletPropFile = "/etc/http/servlet.props";

    /*
     * Master requests
     */

    private Socket socket;
    private String uri;
    private String translated_root;
    private String method;
    private String protocol;
    private Vector header_names = new Vector();
    private Vector header_values = new Vector();

    /*
     * information collected from parsing, etc.
     */
    private String scheme     = "http";
    private String port       = "80";
    private String servlet_path;
    private String servlet_name;
    private String path_info;
    private String query_string;

    static {
	try {
	    System.setSecurityManager(new FilerSecurity());
	}
	catch (Exception e) {
	}

	loadServletProps();
    }

    private static int count = 0;
	
    /**
     * Each request gets its own thread group, which FilerSecurity's checkAccess compares against
     * to keep servlet threads apart. join blocks the caller until the servlet finishes. Exceptions
     * from start or join are ignored.
     */
    public static final void invoke(Socket s, String[] hdrs) {
	ThreadGroup threads = new ThreadGroup("servlet group " + count++);
	NetappRunner run = new NetappRunner(s, hdrs);
	Thread thr = new Thread(threads, run, "Primordial Thread");
	try {
	    thr.start();
	    thr.join();
	}
	catch (Exception e) {
	}
    }

    /**
     * hdrs layout: [0] translated root, [1] method, [2] URI, [3] protocol, then name/value pairs.
     * Example: {"/vol/web", "GET", "/servlet/Hello?x=1", "HTTP/1.0", "Host", "h"}. The tail must
     * hold whole pairs, or hdrs[i+1] runs past the array.
     */
    public NetappRunner(Socket s, String[] hdrs) {
	socket = s;
		
	translated_root = hdrs[0];
	method = hdrs[1];
	uri = hdrs[2];
	protocol = hdrs[3];

	parse_uri(uri);
		
	for (int i = 4; i < hdrs.length; i+= 2) {
	    header_names.addElement(hdrs[i]);
	    header_values.addElement(hdrs[i+1]);
	}
    }

    /**
     * A failure such as "servlet X not found" is only logged to stderr before the thread ends.
     */
    public void run() {
	try {
	    execute();
	}
	catch (Exception e) {
	    System.err.println("Web Server: Servlet Exception: " + e.getMessage());
	}
    }

    /**
     * If the file cannot be read, the table stays empty and every servlet name is loaded as given.
     */
    public static void loadServletProps() {
	File serverProps = new File(servletPropFile);
	try {
	    servletProps.load(new FileInputStream(serverProps));
	}
	catch (IOException e) {
	    return;
	}
    }
		

    /**
     * Order matters here. The loader must be set before getServlet uses it. The request is reset
     * and returned to its pool before the not-found exception, so the pool does not lose it. A
     * response is taken only once a servlet exists.
     */
    private void execute() throws Exception {
	/*
	 * use translation for loader
	 */

	String root = getRootPath();
	loader = (ServletLoader) loaders.get(root);
	if (loader == null) {
	    loader = new ServletLoader(root);
	    loaders.put(root, loader);
	}

	/*
	 * alloc a request
	 */

	NetappRequest sreq = (NetappRequest) reqPool.alloc();
	sreq.init(this);

	/*
	 * find and load servlet
	 */

	Servlet servlet = getServlet(getServletName());
	if (servlet == null) {
	    sreq.reset();
	    reqPool.free(sreq);
	    throw (new Exception("servlet " + getServletName() + " not found"));
	}

	/*
	 * alloc response
	 */

	NetappResponse sres = (NetappResponse) resPool.alloc();
	sres.init(this);
	// The defaults are set before service, so the servlet can replace the status.
	sres.setStatus(HttpServletResponse.SC_OK);
	sres.setDateHeader("Date", System.currentTimeMillis());

	/*
	 * run servlet
	 */

	try {
	    servlet.service(sreq, sres);
	}
	catch (Exception e) {
	    // generic handler
	    System.out.println("Servlet Exception: " + e.getMessage());
	    // If the headers were already written, this 500 never reaches the client.
	    sres.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
	// finish must come before reset, which clears the runner the response writes through.
	sres.finish();
	sreq.reset();
	reqPool.free(sreq);
	sres.reset();
	resPool.free(sres);
    }

    /**
     * Looks up "servlet.<name>.code" and "servlet.<name>.initArgs". With
     * servlet.hello.code=HelloServlet, the name hello loads class HelloServlet, and its config is
     * named HelloServlet. A ServletException is printed and turned into null, which execute
     * reports as not found.
     */
    public Servlet getServlet(String name) throws ServletException {
	String code = servletProps.getProperty("servlet." + name + ".code");
	String args = servletProps.getProperty("servlet." + name + ".initArgs");
	try {
	    if (code == null)
		return loader.loadServlet(name, new NetappServletConfig(this, name, args));
	    else
		return loader.loadServlet(code, new NetappServletConfig(this, code, args));
	}
	catch (ServletException e) {
	    e.printStackTrace();
	    return null;
	}
    }
	
    /**
     * Exact, case-sensitive match; the first pair with that name wins.
     */
    public String getHeader(String hdr) {
	for (int i = 0; i < header_names.size(); i++) {
	    if (((String) header_names.elementAt(i)).equals(hdr)) {
		return (String) header_values.elementAt(i);
	    }
	}
	return null;
    }

    public InputStream getInputStream() throws IOException {
	return socket.getInputStream();
    }
	
    public OutputStream getOutputStream() throws IOException {
	return socket.getOutputStream();
    }

    public String getMethod() {
	return method;
    }

    public Enumeration getServlets() {
	return loader.getServlets();
    }

    /**
     * Joins with a plain "/", so a name with a leading slash gives "/vol/web//a.html".
     */
    public String getRealPath(String name) {
	return translated_root + "/" + name;
    }

    public String getMimeType(String file) {
	String s = MY_URLConnection.get_type(file);
	if (s != null) 
	    return s;
	else
	    return "text/plain";
    }

    public String getServerInfo() {
	return "Network Appliance ONTAP/4.x";
    }

    public void log(String msg) {
	System.err.println(msg);
    }

    public Object getAttribute(String name) {
	return null;
    }

    String getScheme() {return scheme;}
    String getPort() {return port;}
    String getPathInfo() {return path_info;}
    String getRootPath() {return translated_root;}
    String getQueryString() {return query_string;}
    String getRequestURI() {return uri;}

    String getServletPath() {return servlet_path;}
    String getServletName() {return servlet_name;}
    String getProtocol() {return protocol;}

    /**
     * Example "/servlet/Hello/extra/path?x=1": servlet_path "/servlet", tmp 9, next slash at 14,
     * servlet_name "Hello", path_info "extra/path" without a leading slash, query_string "x=1".
     * "/servlet/Hello?x=1" takes the else branch, leaving path_info null.
     */
    private void parse_uri(String uri) {
	int slash;
	int tmp = 0;

	if (uri.indexOf("/", 1) == -1)
	    uri += "/";		// one segment: a servlet path and no servlet name
	// Takes everything before the second slash, so servlet_path keeps its leading slash; tmp then
	// skips past that slash.
	servlet_path = uri.substring(tmp, slash = uri.indexOf("/", 1));
	tmp += servlet_path.length() + 1;

	// A '?' before the next slash means the slash belongs to the query, as in
	// "/servlet/Hello?a=/b", so the else branch handles it.
	if ((slash = uri.indexOf("/", tmp)) != -1 && uri.lastIndexOf("?", slash) == -1) {
	    servlet_name = uri.substring(tmp, slash);
	    tmp += servlet_name.length() + 1;

	    path_info = uri.substring(tmp);
	    if (path_info != null) {
		int qmark = path_info.indexOf("?");
		if (qmark != -1) {
		    query_string = path_info.substring(qmark + 1);
		    path_info = path_info.substring(0, qmark);
		}
	    }
	}
	else {
	    if ((slash = uri.indexOf("?", tmp)) != -1) {
		servlet_name = uri.substring(tmp, slash);
		query_string = uri.substring(slash + 1);
	    }
	    else {
		servlet_name = uri.substring(tmp);
	    }
	}
    }
}
