package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for LiveConnect's JSObject (the Java plug-in's bridge to a page's script): the window of
 * an applet's page in the browser stand-in, whose eval answers the forms the product sends
 * (see browser.Browser).
 */
public abstract class JSObject {

    public static JSObject getWindow(Applet applet) {
        return browser.Browser.window(applet);
    }

    public abstract Object eval(String script);
}
