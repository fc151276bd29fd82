// Stand-in for the servlet kit's sun.servlet.ServletLoader: defines the classes whose class files lie under
// the root directory itself (so FilerSecurity knows them as servlet code), hands every other name to its
// parent, and keeps one initialised servlet a name.
package sun.servlet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class ServletLoader extends ClassLoader {
    private final File root;
    private final Hashtable<String, Servlet> servlets = new Hashtable<>();

    public ServletLoader(String root) {
        this.root = new File(root);
    }

    public File getRoot() {
        return root;
    }

    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        File file = new File(root, name.replace('.', '/') + ".class");
        if (findLoadedClass(name) != null || !file.isFile()) {
            return super.loadClass(name, resolve);
        }
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            return defineClass(name, b, 0, b.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public synchronized Servlet loadServlet(String name, ServletConfig config) throws ServletException {
        Servlet servlet = servlets.get(name);
        if (servlet == null) {
            try {
                servlet = (Servlet) loadClass(name).getConstructor().newInstance();
            } catch (Exception | LinkageError e) {
                throw new ServletException("cannot load servlet " + name + ": " + e);
            }
            servlet.init(config);
            servlets.put(name, servlet);
        }
        return servlet;
    }

    public Enumeration<Servlet> getServlets() {
        return servlets.elements();
    }
}
