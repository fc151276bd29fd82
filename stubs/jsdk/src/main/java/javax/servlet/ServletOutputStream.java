// Stand-in for Servlet API 1.0 (javax.servlet.ServletOutputStream): text lines end in CR LF, one byte a char.
package javax.servlet;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ServletOutputStream extends OutputStream {
    public void println(String s) throws IOException {
        s += "\r\n";
        for (int i = 0; i < s.length(); i++) {
            write(s.charAt(i));
        }
    }
}
