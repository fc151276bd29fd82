// Stand-in for Servlet API 1.0 (javax.servlet.ServletRequest): the members NetappRequest implements.
package javax.servlet;

import java.io.IOException;

public interface ServletRequest {
    String getProtocol();

    String getScheme();

    int getServerPort();

    String getParameter(String name);

    ServletInputStream getInputStream() throws IOException;
}
