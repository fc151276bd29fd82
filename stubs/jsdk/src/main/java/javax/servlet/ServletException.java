// Stand-in for Servlet API 1.0 (javax.servlet.ServletException).
package javax.servlet;

public class ServletException extends Exception {
    public ServletException(String msg) {
        super(msg);
    }
}
