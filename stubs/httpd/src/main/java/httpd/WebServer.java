// Stand-in for the filer's web server, the host of NetappRunner: listens on a port, reads each
// request's line and headers, and hands the connection to NetappRunner.invoke with
// {servlet root, method, URI, protocol, header name, header value, ...}; closes it when the runner is done.
// Usage: WebServer <port> <servlet root directory>
package httpd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import netapp.servlet.NetappRunner;

public class WebServer {
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: WebServer <port> <servlet root directory>");
            System.exit(1);
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s, args[1])).start();
        }
    }

    static void serve(Socket s, String root) {
        try {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            List<String> hdrs = new ArrayList<>();
            hdrs.add(root);
            hdrs.add(request[0]);
            hdrs.add(request.length > 1 ? request[1] : "/");
            hdrs.add(request.length > 2 ? request[2] : "HTTP/1.0");
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    hdrs.add(line.substring(0, colon).trim());
                    hdrs.add(line.substring(colon + 1).trim());
                }
            }
            NetappRunner.invoke(s, hdrs.toArray(new String[0]));
        } catch (Exception e) {
            System.err.println("Web Server: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    // one line of the request head, without its CR LF; the body stays unread for the servlet
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
