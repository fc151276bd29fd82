/*
 * Runs the fcp server on a daemon thread and its client in the same JVM, builds a source tree of
 * files with set sizes, FIFOs, an owner change and chosen permissions, copies it to dst and
 * compares sorted listings of both trees. It then speaks the wire protocol by hand to check that a
 * client closing without EXIT ends its worker while the file it sent stays written.
 */
package netapp.cmds;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import netapp.io.waflFile;

/**
 * The fcp server and client in one JVM: the copied tree has the same names, types,
 * permissions and bytes.
 */
public class FcpTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static void file(File f, int size, int perm) throws Exception {
	byte[] b = new byte[size];
	// Seeding Random with the size makes the contents repeatable, so a file of a given size gets
	// the same bytes on every run.
	new Random(size).nextBytes(b);
	FileOutputStream out = new FileOutputStream(f);
	out.write(b);
	out.close();
	new waflFile(f.getPath()).chmod(perm);
    }

    // one line a file: path, type, permissions and a hash of the bytes
    static void describe(File dir, String rel, StringBuffer sb) throws Exception {
	String[] names = dir.list();
	// Sorting makes both listings come out in the same order whatever order the directory returns.
	Arrays.sort(names);
	for (int i = 0; i < names.length; i++) {
	    waflFile f = new waflFile(dir, names[i]);
	    sb.append(rel + names[i] + " " + f.type() + " " + Integer.toOctalString(f.perm()) + " " + f.owner() + ":" + f.group());
	    // Type 1 is a regular file and gets a hash of its bytes; type 2 is a directory, whose
	    // entries follow with rel extended by its name and a slash.
	    if (f.type() == 1)
		sb.append(" " + Arrays.hashCode(Files.readAllBytes(f.toPath())));
	    sb.append("\n");
	    if (f.type() == 2)
		describe(f, rel + names[i] + "/", sb);
	}
    }

    @Test
    public void serverRecreatesTheClientsTree() throws Throwable {
	System.loadLibrary("ontap");
	File src = tmp.newFolder("src");
	new File(src, "d1/d2").mkdirs();
	new File(src, "many/s1").mkdirs();
	new File(src, "many/s2").mkdirs();
	new File(src, "many/s3").mkdirs(); // 5 links: sent by a second worker
	file(new File(src, "big"), 100000, 0644);
	file(new File(src, "empty"), 0, 0600);
	file(new File(src, "d1/d2/deep"), 9000, 0604);
	file(new File(src, "many/s2/f"), 3, 0640);
	// mknod with kind 2 makes a FIFO, which the listing shows as type 7; the chown below gives
	// d1/p2 the 1001:2002 owner the listing check expects.
	assertTrue(new waflFile(src, "pipe").mknod(2, 0640, 0, 0, 0));
	assertTrue(new waflFile(src, "d1/p2").mknod(2, 0600, 0, 0, 0));
	assertTrue(new waflFile(src, "d1/p2").chown(1001, 2002));
	new waflFile(src.getPath() + "/d1").chmod(0750);

	Thread server = new Thread() {
	    public void run() { fcp.server(); }
	};
	server.setDaemon(true);
	server.start();
	File dst = new File(tmp.getRoot(), "dst");
	// The server thread may not listen yet, so fcp.main is retried every 100 ms up to 50 times,
	// about five seconds, until dst exists.
	for (int i = 0; i < 50 && !dst.exists(); i++) { // until the server listens
	    Thread.sleep(100);
	    fcp.main(new String[] {src.getPath(), "localhost:" + dst.getPath()});
	}
	StringBuffer want = new StringBuffer(), got = new StringBuffer();
	describe(src, "", want);
	describe(dst, "", got);
	assertTrue(want.toString(), want.toString().contains("d1/p2 7 600 1001:2002\n"));
	assertEquals(want.toString(), got.toString());

	// a client gone without EXIT ends its worker, which makes its last file no second time
	Socket s = new Socket("localhost", 5463);
	DataOutputStream out = new DataOutputStream(s.getOutputStream());
	DataInputStream in = new DataInputStream(s.getInputStream());
	File last = new File(dst, "last");
	// A CREATE_FILE record: the path length and its UTF-16 chars, a size of 3, four ints with 0644
	// third, then the three bytes.
	out.writeChar(fcp.CREATE_FILE);
	out.writeShort(last.getPath().length());
	out.writeChars(last.getPath());
	out.writeLong(3);
	out.writeInt(0); out.writeInt(0); out.writeInt(0644); out.writeInt(0);
	out.writeBytes("abc");
	// Char 0 acknowledges the file; shutdownOutput then gives the worker end of stream in place of
	// EXIT, and -1 shows it closed its side.
	assertEquals(0, in.readChar());
	s.shutdownOutput();
	assertEquals(-1, in.read());
	s.close();
	assertEquals("abc", new String(Files.readAllBytes(last.toPath())));
    }
}
