// Stand-in for Servlet API 1.0 (javax.servlet.GenericServlet): keeps the config init hands it.
package javax.servlet;

public abstract class GenericServlet implements Servlet {
    private ServletConfig config;

    public void init(ServletConfig config) throws ServletException {
        this.config = config;
    }

    public ServletConfig getServletConfig() {
        return config;
    }
}
