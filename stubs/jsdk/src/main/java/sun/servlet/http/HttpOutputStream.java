// Stand-in for the servlet kit's sun.servlet.http.HttpOutputStream: a buffered response stream on the
// connection that tells its observer once, before the first byte (or at finish when none was written),
// so the status line and headers go first; getTotal counts the body bytes written since next().
package sun.servlet.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Observer;

import javax.servlet.ServletOutputStream;

public class HttpOutputStream extends ServletOutputStream {
    private OutputStream out;
    private Observer observer;
    private int total;

    public void init(OutputStream out) {
        this.out = new BufferedOutputStream(out);
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public void next() {
        total = 0;
    }

    // The web server closes the connection after each response, which ends the body:
    // the length goes to the client in the content-length header alone.
    public void setContentLength(int len) {
    }

    public int getTotal() {
        return total;
    }

    private void start() {
        if (observer != null) {
            Observer o = observer;
            observer = null;
            o.update(null, this);
            total = 0;
        }
    }

    public void write(int b) throws IOException {
        start();
        out.write(b);
        total++;
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void finish() throws IOException {
        start();
        flush();
    }
}
