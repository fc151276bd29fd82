// Stand-in for Servlet API 1.0 (javax.servlet.ServletContext): the members NetappRunner implements.
package javax.servlet;

import java.util.Enumeration;

public interface ServletContext {
    Servlet getServlet(String name) throws ServletException;

    Enumeration getServlets();

    void log(String msg);

    String getRealPath(String path);

    String getMimeType(String file);

    String getServerInfo();

    Object getAttribute(String name);
}
