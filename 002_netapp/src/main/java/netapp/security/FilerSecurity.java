package netapp.security;

import java.awt.AWTPermission;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Member;
import java.net.InetAddress;
import java.net.URL;
import java.security.AccessController;
import java.security.Permission;

import sun.servlet.ServletLoader;

public class FilerSecurity extends SecurityManager {
    private static final int PRIVELEGED_PORT = 1024;
    private static final ClassLoader system = ClassLoader.getSystemClassLoader(), platform = system.getParent();

    // The JDK has these three no more: the class loader of the most recent class on the stack
    // that a loader other than the system's (or its parent) defined, and its depth below our caller.
    // The search ends at a privileged caller, as the JDK's did, and where an earlier check is
    // still at work: what that check does is ours.
    protected int classLoaderDepth() {
	Class[] stack = getClassContext();
	int i = 1;
	while (i < stack.length && stack[i] == FilerSecurity.class)
	    i++;
	for (; i < stack.length && stack[i] != FilerSecurity.class && stack[i] != AccessController.class; i++) {
	    ClassLoader l = stack[i].getClassLoader();
	    if (l != null && l != system && l != platform)
		return i - 1;
	}
	return -1;
    }

    protected ClassLoader currentClassLoader() {
	int depth = classLoaderDepth();
	return depth == -1 ? null : getClassContext()[depth].getClassLoader();
    }

    protected boolean inClassLoader() {
	return currentClassLoader() != null;
    }

    private boolean inServlet() {
	ClassLoader l = currentClassLoader();
	if (l == null)
	    return false;
	if (l instanceof ServletLoader)
	    // code loaded by a ServletLoader is servlet code
	    return true;        
	return false;
    }

    // servlet code reads and writes the files under its loader's root alone
    private boolean inRoot(String file) {
	try {
	    String root = ((ServletLoader) currentClassLoader()).getRoot().getCanonicalPath();
	    return (new File(file).getCanonicalPath() + File.separator).startsWith(root + File.separator);
	}
	catch (IOException e) {
	    return false;
	}
    }

    // JDK 17 asks here: clipboard, event queue and declared members go to the checks above, which
    // it no longer calls; for the rest servlet code gets the policy's answer
    public void checkPermission(Permission perm) {
	if (perm.equals(new AWTPermission("accessClipboard")))
	    checkSystemClipboardAccess();
	else if (perm.equals(new AWTPermission("accessEventQueue")))
	    checkAwtEventQueueAccess();
	else if (perm.equals(new RuntimePermission("accessDeclaredMembers")))
	    checkMemberAccess(null, Member.DECLARED);
	else if (inServlet())
	    super.checkPermission(perm);
    }

    public Object getSecurityContext() {
	return null;
    }

    public synchronized void checkCreateClassLoader() {
	if (inServlet())
	    throw new SecurityException("checkcreateclassloader");
    }

    // Do not let one servlet thread mess with another one.
    public synchronized void checkAccess(Thread g) {
	if (inServlet())
	    if (!Thread.currentThread().getThreadGroup().parentOf(g.getThreadGroup()))
		throw new SecurityException("checkaccess: Thread");
    }
	

    // Do not let one servlet thread group mess with another one.
    public synchronized void checkAccess(ThreadGroup g) {
	if (inServlet())
	    if (!Thread.currentThread().getThreadGroup().parentOf(g))
		throw new SecurityException("checkaccess: ThreadGroup");
    }

    // do not let the servlets try rm -rf /
    public synchronized void checkDelete(String file) {
	if (inServlet())
	    throw new SecurityException("checkDelete: " + file);
    }

    // do not let anyone say System.exit(n);
    public synchronized void checkExit(int status) {
	throw new SecurityException("checkExit");
    }

    // do not let servlets execute stuff just anywhere.
    public synchronized void checkExec(String cmd) {
	if (inServlet())
	    throw new SecurityException("checkExec: " + cmd);
    }

    // do not let servlets do System.load("foo");
    public synchronized void checkLink(String lib) {
	if (inServlet()) {
	    int depth = classLoaderDepth();
	    if ((depth == 2) || (depth == 3))
		throw new SecurityException("checkLink: " + lib);
	}
    }

    // do not let servlets get this, only code that's been loaded by
    // the System classloader (built-in classes).
    public synchronized void checkPropertiesAccess() {
	if (inServlet())
	    throw new SecurityException("checkPropertiesAccess");
    }

    // do not let servlets get this, only code that's been loaded by
    // the System classloader (built-in classes).
    public synchronized void checkPropertyAccess(String key) {
	if (inServlet())
	    throw new SecurityException("checkPropertyAccess");
    }

    public synchronized void checkRead(String file) {
	if (!inServlet())
	    return;
	if (!inRoot(file))
	    throw new SecurityException("checkRead: " + file);
    }

    public synchronized void checkRead(String file, URL u) {
	if (!inServlet())
	    return;
	if (!inRoot(file))
	    throw new SecurityException("checkRead: " + file);
    }

    public void checkRead(String file, Object context) {
	if (!inServlet())
	    return;
	if (!inRoot(file))
	    throw new SecurityException("checkRead: " + file);
    }

    public synchronized void checkWrite(String file) {
	if (!inServlet())
	    return;
	if (!inRoot(file))
	    throw new SecurityException("checkWrite: " + file);
    }

    public synchronized void checkRead(FileDescriptor fd) {
	if (inServlet())
	    if (!fd.valid())
		throw new SecurityException("checkRead: fd");
    }

    public synchronized void checkWrite(FileDescriptor fd) {
	if (inServlet())
	    if (!fd.valid())
		throw new SecurityException("checkRead: fd");
    }

    public synchronized void checkListen(int port) {
	if (inServlet())
	    if ((port > 0) && (port < PRIVELEGED_PORT))
		throw new SecurityException("checkListen: " + port);
    }

    public synchronized void checkAccept(String host, int port) {
	if (inServlet())
	    if (port < PRIVELEGED_PORT)
		throw new SecurityException("checkAccept: " + port);
	this.checkConnect(host, port);
    }

    public synchronized void checkConnect(String host, int port) {
	if (!inServlet())
	    return;
    }

    public void checkConnect(String host, int port, Object context) {
	if (!inServlet())
	    return;
    }

    // disallow servlets from making windows w/o warning.
    public synchronized boolean checkTopLevelWindow(Object window) {
	if (inServlet())
	    throw new SecurityException("checkTopLevelWindow");
	return true;
    }

    // checks various package properties, etc.
    public synchronized void checkPackageAccess(String pkg) {
	if (inServlet()) {
	    for (int i = pkg.indexOf('.'); i > 0; i = pkg.indexOf('.', i + 1)) {
		if (Boolean.getBoolean("package.restrict.access." + pkg.substring(0, i)))
		    throw new SecurityException("checkPackageAccess: " + pkg);
	    }
	}
    }

    // checks various package properties, etc.
    public synchronized void checkPackageDefinition(String pkg) {
	if (inClassLoader()) {
	    for (int i = pkg.indexOf('.'); i > 0; i = pkg.indexOf('.', i + 1)) {
		if (Boolean.getBoolean("package.restrict.definition." + pkg.substring(0, i)))
		    throw new SecurityException("checkPackageDefinition: " + pkg);
	    }
	}
    }

    public synchronized void checkMulticast(InetAddress maddr) {
	if (inServlet())
	    throw new SecurityException("checkMulti");
    }

    public synchronized void checkMulticast(InetAddress maddr, byte ttl) {
	if (inServlet())
	    throw new SecurityException("checkMulti");
    }

    // for socket factories
    public synchronized void checkSetFactory() {
	if (inServlet())
	    throw new SecurityException("checkSetFactory");
    }

    public void checkMemberAccess(Class clazz, int which) {
	if (inServlet())
	    throw new SecurityException("checkMemberAccess");
    }

    // i don't think a servlet has a reason to use print jobs
    public void checkPrintJobAccess() {
	if (inServlet())
	    throw new SecurityException("checkPrintJobAccess");
    }

    // clipboard is shared across VMs.
    public void checkSystemClipboardAccess() {
	throw new SecurityException("checkSystemClipBoardAccess");
    }

    public void checkAwtEventQueueAccess() {
	throw new SecurityException("checkAwtEventQueueAccess");
    }

    public void checkSecurityAccess(String target) {
	if (inServlet())
	    throw new SecurityException("checkSecurityAccess: " + target);
    }
}
