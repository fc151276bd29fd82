// Stand-in for Servlet API 1.0 (javax.servlet.http.HttpServletResponse): the members NetappResponse implements.
package javax.servlet.http;

import java.io.IOException;

import javax.servlet.ServletResponse;

public interface HttpServletResponse extends ServletResponse {
    int SC_OK = 200;
    int SC_CREATED = 201;
    int SC_ACCEPTED = 202;
    int SC_NO_CONTENT = 204;
    int SC_MOVED_PERMANENTLY = 301;
    int SC_MOVED_TEMPORARILY = 302;
    int SC_NOT_MODIFIED = 304;
    int SC_BAD_REQUEST = 400;
    int SC_UNAUTHORIZED = 401;
    int SC_FORBIDDEN = 403;
    int SC_NOT_FOUND = 404;
    int SC_INTERNAL_SERVER_ERROR = 500;
    int SC_NOT_IMPLEMENTED = 501;
    int SC_BAD_GATEWAY = 502;
    int SC_SERVICE_UNAVAILABLE = 503;

    boolean containsHeader(String name);

    void setStatus(int code, String msg);

    void setStatus(int code);

    void setHeader(String name, String value);

    void setIntHeader(String name, int value);

    void setDateHeader(String name, long date);

    void sendError(int code) throws IOException;

    void sendError(int code, String msg) throws IOException;

    void sendRedirect(String location) throws IOException;
}
