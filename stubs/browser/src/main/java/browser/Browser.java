package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

/**
 * Stand-in for a web browser with the Java plug-in and LiveConnect: the host of the product's applets.
 * {@code java --limit-modules java.se -cp <classes> browser.Browser <page file> [filer host]} opens one
 * of the product's pages (a file under .../pages/, at its path on the filer), creates each
 * {@code <applet code=... name=...>} with its {@code <param>}s, document base
 * http://[filer host, default localhost]/[page path], calls init and start and shows the applets in one
 * Frame; closing it calls onUnload() where an applet has it, then stop(). The page's only script is what
 * the applets eval (Page.eval): alert, confirm(...)?"t":"f", prompt, help('...') and name.method(args).
 *
 * For tests: {@code Page page = Browser.open(pageFile, filerHost)}; {@code page.getApplet(name)} reaches
 * an applet; {@code page.close()} closes the page as a user would. Dialogs are modal AWT dialogs for a
 * user, but while {@code Browser.answers} is not null none is shown: every dialog's text is added to
 * {@code Browser.said}, and confirm and prompt take their reply from the front of {@code answers}
 * ("t" or "f" for confirm, the text or null for prompt; Cancel when it is empty).
 */
public class Browser {

    public static List<String> answers;
    public static final List<String> said = Collections.synchronizedList(new ArrayList<String>());

    static final Map<Applet, Page> windows = Collections.synchronizedMap(new HashMap<Applet, Page>());
    static final List<Page> pages = Collections.synchronizedList(new ArrayList<Page>());
    static boolean exitOnClose;

    static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    static final Pattern CALL = Pattern.compile("(?:(\\w+)\\.)?(\\w+)\\((.*)\\)(\\?\"t\":\"f\")?", Pattern.DOTALL);
    static final Pattern ARGUMENT = Pattern.compile("\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|'([^']*)'|(true|false))\\s*(?:,|$)", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        exitOnClose = true;
        open(new File(args[0]), args.length > 1 ? args[1] : "localhost");
    }

    /** The page that holds a file: its path on the filer is the part below the "pages" folder. */
    public static Page open(File file, String filer) throws Exception {
        File root = file.getAbsoluteFile().getParentFile();
        String path = file.getName();
        while (!root.getName().equals("pages") && root.getParentFile() != null) {
            path = root.getName() + "/" + path;
            root = root.getParentFile();
        }
        return new Page(root, path, filer);
    }

    public static JSObject window(Applet applet) {
        Page page = windows.get(applet);
        if (page == null)
            throw new IllegalStateException("the applet is on no page");
        return page;
    }

    static Map<String, String> attributes(String tag) {
        Map<String, String> map = new HashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find())
            map.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4));
        return map;
    }

    /** Undoes the escapes of a "..." literal; backslash-newline is a line continuation. */
    static String unescape(String literal) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\' && ++i < literal.length() && (c = literal.charAt(i)) == '\n')
                continue;
            out.append(c);
        }
        return out.toString();
    }

    public static class Page extends JSObject implements AppletContext {
        final Map<String, Applet> applets = new LinkedHashMap<String, Applet>();
        final File root;
        final String filer;
        final Frame frame;

        Page(File root, String path, String filer) throws Exception {
            this.root = root;
            this.filer = filer;
            URL base = new URL("http://" + filer + "/" + path);
            String html = new String(Files.readAllBytes(new File(root, path).toPath()), "ISO-8859-1");
            frame = new Frame(base.toString());
            frame.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.WEST;
            Matcher m = APPLET.matcher(html);
            while (m.find()) {
                Map<String, String> tag = attributes(m.group(1));
                Map<String, String> params = new HashMap<String, String>();
                Matcher p = PARAM.matcher(m.group(2));
                while (p.find()) {
                    Map<String, String> param = attributes(p.group(1));
                    params.put(param.get("name").toLowerCase(), param.get("value"));
                }
                Applet applet = (Applet) Class.forName(tag.get("code").replaceAll("\\.class$", "")).newInstance();
                applet.setStub(stub(base, params));
                applet.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width")), Integer.parseInt(tag.get("height"))));
                windows.put(applet, this);
                applets.put(tag.containsKey("name") ? tag.get("name") : "applet" + applets.size(), applet);
                frame.add(applet, c);
            }
            pages.add(this);
            for (Applet applet : applets.values())
                applet.init();
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { close(); }
            });
            frame.pack();
            frame.setVisible(true);
            for (Applet applet : applets.values())
                applet.start();
        }

        AppletStub stub(final URL base, final Map<String, String> params) {
            return new AppletStub() {
                public boolean isActive() { return frame.isDisplayable(); }
                public URL getDocumentBase() { return base; }
                public URL getCodeBase() {
                    try { return new URL(base, "."); } catch (MalformedURLException e) { return base; }
                }
                public String getParameter(String name) { return params.get(name.toLowerCase()); }
                public AppletContext getAppletContext() { return Page.this; }
                public void appletResize(int width, int height) { }
            };
        }

        /** Leaving the page: onUnload() where an applet has it, then stop(). */
        public void close() {
            for (Applet applet : applets.values()) {
                try {
                    applet.getClass().getMethod("onUnload").invoke(applet);
                } catch (NoSuchMethodException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applet.stop();
            }
            frame.dispose();
            pages.remove(this);
            if (exitOnClose && pages.isEmpty())
                System.exit(0);
        }

        public Object eval(String script) {
            Matcher m = CALL.matcher(script.trim());
            if (!m.matches())
                throw new IllegalArgumentException("script error: " + script);
            List<String> args = new ArrayList<String>();
            String list = m.group(3);
            Matcher a = ARGUMENT.matcher(list);
            for (int at = 0; at < list.length(); at = a.end()) {
                if (!a.region(at, list.length()).lookingAt())
                    throw new IllegalArgumentException("script error: " + script);
                args.add(a.group(1) != null ? unescape(a.group(1)) : a.group(2) != null ? a.group(2) : a.group(3));
            }
            String function = m.group(2);
            boolean toString = m.group(4) != null;
            if (m.group(1) != null && !toString)
                return call(m.group(1), function, args);
            if (function.equals("alert") && args.size() == 1 && !toString)
                return dialog(function, args.get(0), null);
            if (function.equals("confirm") && args.size() == 1 && toString)
                return dialog(function, args.get(0), null);
            if (function.equals("prompt") && args.size() == 2 && !toString)
                return dialog(function, args.get(0), args.get(1));
            if (function.equals("help") && args.size() == 1 && !toString) {
                System.out.println("help: " + args.get(0));
                return null;
            }
            throw new IllegalArgumentException("script error: " + script);
        }

        /** A public method of the applet named name on this page, each argument a String. */
        Object call(String name, String method, List<String> args) {
            Applet applet = applets.get(name);
            if (applet == null)
                throw new IllegalArgumentException(name + " is not defined");
            for (Method m : applet.getClass().getMethods())
                if (m.getName().equals(method) && m.getParameterTypes().length == args.size()) {
                    try {
                        return m.invoke(applet, args.toArray());
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            throw new IllegalArgumentException(name + "." + method + " is not a function");
        }

        /** alert returns null, confirm "t" or "f", prompt the text or null. */
        String dialog(final String kind, String text, String value) {
            said.add(text);
            List<String> script = answers;
            if (script != null) {
                if (kind.equals("alert"))
                    return null;
                synchronized (script) {
                    return script.isEmpty() ? (kind.equals("confirm") ? "f" : null) : script.remove(0);
                }
            }
            final Dialog dialog = new Dialog(frame, kind, true);
            final TextField field = new TextField(value, 40);
            final String[] reply = { kind.equals("confirm") ? "f" : null };
            ActionListener ok = e -> {
                reply[0] = kind.equals("prompt") ? field.getText() : "t";
                dialog.dispose();
            };
            dialog.add(new Label(text), BorderLayout.NORTH);
            if (kind.equals("prompt")) {
                field.addActionListener(ok);
                dialog.add(field, BorderLayout.CENTER);
            }
            Panel buttons = new Panel();
            Button button = new Button("OK");
            button.addActionListener(ok);
            buttons.add(button);
            if (!kind.equals("alert")) {
                button = new Button("Cancel");
                button.addActionListener(e -> dialog.dispose());
                buttons.add(button);
            }
            dialog.add(buttons, BorderLayout.SOUTH);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { dialog.dispose(); }
            });
            dialog.pack();
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
            return kind.equals("alert") ? null : reply[0];
        }

        public Applet getApplet(String name) { return applets.get(name); }
        public Enumeration<Applet> getApplets() { return Collections.enumeration(applets.values()); }

        /** Opens the page if it is one of ours, else prints the address. */
        public void showDocument(URL url) {
            final File file = new File(root, url.getPath());
            if (url.getHost().equals(filer) && file.isFile())
                new Thread(() -> {
                    try { open(file, filer); } catch (Exception e) { e.printStackTrace(); }
                }).start();
            else
                System.out.println("showDocument: " + url);
        }
        public void showDocument(URL url, String target) { showDocument(url); }
        public void showStatus(String status) { System.out.println(status); }
        public AudioClip getAudioClip(URL url) { return null; }
        public Image getImage(URL url) { return null; }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
    }
}
