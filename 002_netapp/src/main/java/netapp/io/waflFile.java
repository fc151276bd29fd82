/*
 * Wraps a file path with attribute getters and native file operations. Every constructor runs
 * init, which asks any installed security manager for "wafl" security access and then calls the
 * native stat. No Java code here assigns the attribute fields, so the values the getters return
 * can only come from native code. Each getter except created calls stat again before reading its
 * field, so it reflects the file at call time. The public mutators pass their arguments to private
 * native methods and return the native boolean result unchanged.
 */
package netapp.io;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

public
class waflFile extends File {
    private int type;
    private int perm;
    private int flags;
    private int nlink;
    private int uid;
    private int gid;
    private int tid;
    private long size;
    private int blocksize;
    private int specdata1;
    private int specdata2;
    private int blocks;
    private int fsid;
    private int fileid;
    private long atime;
    private long mtime;
    private long ctime;
    private long crtime;

    /**
     * A denied check throws SecurityException out of the constructor before stat runs.
     */
    private void init(String name) {
	SecurityManager security = System.getSecurityManager();
	if (security != null)
	    security.checkSecurityAccess("wafl");
	// stat to get type, size, etc.
	stat();
    }

    public waflFile(String pathname) {
	super(pathname);
	init(pathname);
    }

    public waflFile(String parent, String child) {
	super(parent, child);
	init(getPath());
    }

    public waflFile(File parent, String child) {
	super(parent, child);
	init(getPath());
    }

    private native boolean stat();

    /**
     * A negative native result becomes an IOException with no message. Any other value is returned
     * as is.
     */
    public int writeSocket(Socket socket) throws IOException {
	int r = writeSocket0(socket);
	if (r < 0)
	    throw new IOException();
	return r;
    }

    private native int writeSocket0(Socket socket);

    public boolean chown(int uid, int gid) {
	return chown0(uid, gid);
    }

    private native boolean chown0(int uid, int gid);

    public boolean chmod(int perm) {
	return chmod0(perm);
    }

    private native boolean chmod0(int perm);

    public boolean link(String linkpathname) {
	return link0(linkpathname);
    }

    private native boolean link0(String linkpathname);

    public boolean symlink(String linkpathname) {
	return symlink0(linkpathname);
    }

    private native boolean symlink0(String linkpathname);

    public boolean mknod(int type, int perm, int dev_major, int dev_minor, int specdata2)
    {
	return mknod0(type, perm, dev_major, dev_minor, specdata2);
    }

    private native boolean mknod0(int type, int perm, int dev_major, int dev_minor, int specdata2);

    /**
     * True for every type value other than 1 and 2, so the types 3 to 7 tested below count as
     * special, and so does any other number.
     */
    public boolean isSpecial() {
	stat();
	return !(type == 1 || type == 2);
    }

    public boolean isBlockDev() {
	stat();
	return type == 3;
    }

    public boolean isCharDev() {
	stat();
	return type == 4;
    }

    public boolean isSymlink() {
	stat();
	return type == 5;
    }

    public boolean isSocket() {
	stat();
	return type == 6;
    }

    public boolean isFifo() {
	stat();
	return type == 7;
    }

    public int type() {
	stat();
	return type;
    }

    public int perm() {
	stat();
	return perm;
    }

    public int links() {
	stat();
	return nlink;
    }

    public int owner() {
	stat();
	return uid;
    }

    public int group() {
	stat();
	return gid;
    }

    public int blocksize() {
	stat();
	return blocksize;
    }

    public int blocks() {
	stat();
	return blocks;
    }

    public int fsid() {
	stat();
	return fsid;
    }

    public int fileid() {
	stat();
	return fileid;
    }

    /**
     * Returns specdata2 alone; the constructor-style dev_major and dev_minor arguments of mknod
     * are not read back here.
     */
    public int major_minor() {
	stat();
	return specdata2;
    }

    public long lastAccessed() {
	stat();
	return atime;
    }

    public long lastChanged() {
	stat();
	return ctime;
    }

    /**
     * Does not call stat, unlike the other getters, so crtime holds whatever the most recent stat
     * left, whether that stat ran during construction or in another getter.
     */
    public long created() {
	return crtime;
    }
}
