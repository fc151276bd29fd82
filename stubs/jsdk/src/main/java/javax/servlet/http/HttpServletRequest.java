// Stand-in for Servlet API 1.0 (javax.servlet.http.HttpServletRequest): the members NetappRequest implements.
package javax.servlet.http;

import javax.servlet.ServletRequest;

public interface HttpServletRequest extends ServletRequest {
    String getMethod();

    String getRequestURI();

    String getServletPath();

    String getPathInfo();

    String getQueryString();

    String getHeader(String name);
}
