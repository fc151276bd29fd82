// Stand-in for Servlet API 1.0 (javax.servlet.ServletResponse): the members NetappResponse implements.
package javax.servlet;

import java.io.IOException;

public interface ServletResponse {
    void setContentLength(int len);

    void setContentType(String type);

    ServletOutputStream getOutputStream() throws IOException;
}
