package netapp.servlet;

import java.net.URLConnection;

// reaches URLConnection's guess of a content type from a file name
abstract class MY_URLConnection extends URLConnection {
    private MY_URLConnection() {
	super(null);
    }

    static String get_type(String file) {
	return guessContentTypeFromName(file);
    }
}
