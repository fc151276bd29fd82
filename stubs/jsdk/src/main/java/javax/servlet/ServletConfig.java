// Stand-in for Servlet API 1.0 (javax.servlet.ServletConfig): the members NetappServletConfig implements.
package javax.servlet;

import java.util.Enumeration;

public interface ServletConfig {
    ServletContext getServletContext();

    String getInitParameter(String name);

    Enumeration getInitParameterNames();
}
