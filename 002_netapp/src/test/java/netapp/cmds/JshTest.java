/*
 * Runs jsh through ontap.Launcher with System.in and System.out swapped for in-memory streams,
 * feeds one script of built-in commands, error cases, class names and exit, and checks the printed
 * transcript. The streams are restored in finally, so a failure still leaves later tests the real
 * console.
 */
package netapp.cmds;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * jsh started as the filer's VM started it, its commands fed on standard input.
 */
public class JshTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void commandsOnStandardInput() throws Throwable {
	File dir = tmp.getRoot();
	FileOutputStream f = new FileOutputStream(new File(dir, "a.txt"));
	f.write("one\ntwo\n".getBytes());
	f.close();
	String d = dir.getCanonicalPath();
	// cd to the canonical path makes pwd print exactly d; the blank line, like cd and cp, prints
	// nothing after its prompt, which is why prompts come doubled in the expected start.
	String in = "cd " + d + "\npwd\n\ncp a.txt b.txt\nmv b.txt c.txt\nls\ncat c.txt\n"
	    + "rm c.txt zz\ncat nope\ncat\ncd nodir\ntouch " + d + "/made\n"
	    + "netapp.cmds.fcp onlyone\nNoSuchClass\nps\nexit\n";
	InputStream oldIn = System.in;
	PrintStream oldOut = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	System.setIn(new ByteArrayInputStream(in.getBytes()));
	// Autoflush pushes each println into the buffer as it happens.
	System.setOut(new PrintStream(out, true));
	try {
	    ontap.Launcher.main(new String[] {"netapp.cmds.jsh"});
	} finally {
	    System.setIn(oldIn);
	    System.setOut(oldOut);
	}
	String o = out.toString();
	assertTrue(o, o.startsWith("Java Shell version 0.6\njsh> jsh> " + d + "\njsh> jsh> "));
	assertTrue(o, o.contains("a.txt\n") && o.contains("c.txt\n") && !o.contains("b.txt"));
	assertTrue(o, o.contains("jsh> one\ntwo\njsh> Can't remove " + d + "/zz\n"));
	assertFalse(new File(dir, "c.txt").exists());
	assertTrue(o, o.contains("jsh> nope : Not found\njsh> Arg expected\njsh> " + d + "/nodir : No such directory\n"));
	// No output is checked for touch; the created file shows it ran as a program of the machine.
	assertTrue("a program of the machine", new File(dir, "made").exists());
	assertTrue(o, o.contains("jsh> Usage: fcp <src_dir> filer:<dest_dir>\njsh> jsh Exception: NoSuchClass: NoSuchClass\n"));
	assertTrue(o, o.contains("jsh> Pri\tGroup\tName\n") && o.contains("\tmain\tmain\n"));
	// The last prompt is the one for exit, which prints nothing after it.
	assertTrue(o, o.endsWith("jsh> "));
    }
}
