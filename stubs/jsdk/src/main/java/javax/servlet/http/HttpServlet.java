// Stand-in for Servlet API 1.0 (javax.servlet.http.HttpServlet): GET goes to doGet, other methods are not implemented.
package javax.servlet.http;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class HttpServlet extends GenericServlet {
    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        HttpServletResponse response = (HttpServletResponse) res;
        if (((HttpServletRequest) req).getMethod().equals("GET")) {
            doGet((HttpServletRequest) req, response);
        } else {
            // Unlike the real class, which sends POST to doPost, this stub answers every method
            // but GET with 501.
            response.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED);
        }
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        res.sendError(HttpServletResponse.SC_BAD_REQUEST);
    }
}
