// Example servlet for the web server stand-in: writes back the "name" query parameter, the
// User-Agent header and the "greeting" init argument (from servlet.<name>.initArgs, else "Hello").
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelloServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        String greeting = getServletConfig().getInitParameter("greeting");
        res.setContentType("text/plain");
        ServletOutputStream out = res.getOutputStream();
        out.println((greeting == null ? "Hello" : greeting) + ", " + req.getParameter("name"));
        out.println("User-Agent: " + req.getHeader("User-Agent"));
    }
}
