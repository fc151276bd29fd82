// Stand-in for the servlet kit's sun.servlet.util.Pool: hands out freed instances of one class again,
// or makes a new one with the class's public no-argument constructor.
package sun.servlet.util;

import java.util.Vector;

public class Pool {
    private final String className;
    private final Vector<Object> free = new Vector<>();

    public Pool(String className) {
        this.className = className;
    }

    public synchronized Object alloc() throws ReflectiveOperationException {
        if (free.isEmpty()) {
            return Class.forName(className).getConstructor().newInstance();
        }
        return free.remove(free.size() - 1);
    }

    public synchronized void free(Object o) {
        free.addElement(o);
    }
}
