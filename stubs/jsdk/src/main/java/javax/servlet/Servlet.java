// Stand-in for Servlet API 1.0 (javax.servlet.Servlet): the members the servlet runner calls.
package javax.servlet;

import java.io.IOException;

public interface Servlet {
    void init(ServletConfig config) throws ServletException;

    void service(ServletRequest req, ServletResponse res) throws ServletException, IOException;
}
