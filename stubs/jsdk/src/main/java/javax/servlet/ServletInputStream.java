// Stand-in for Servlet API 1.0 (javax.servlet.ServletInputStream): the request body as a stream.
package javax.servlet;

import java.io.InputStream;

public abstract class ServletInputStream extends InputStream {
}
