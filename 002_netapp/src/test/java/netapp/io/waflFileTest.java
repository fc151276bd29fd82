/*
 * Checks waflFile's type number and six type tests on a regular file, a directory, a FIFO made
 * with mknod and a symlink. types joins the number with the tests in the order special, block,
 * char, symlink, socket, FIFO, so a FIFO reads "7 truefalsefalsefalsefalsetrue".
 */
package netapp.io;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * waflFile's type tests on a file, a directory, a FIFO and a symlink.
 */
public class waflFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String types(waflFile f) {
	return f.type() + " " + f.isSpecial() + f.isBlockDev() + f.isCharDev()
	    + f.isSymlink() + f.isSocket() + f.isFifo();
    }

    @Test
    public void typesOfFileDirectoryFifoAndSymlink() throws Exception {
	System.loadLibrary("ontap");
	File dir = tmp.getRoot();
	waflFile file = new waflFile(tmp.newFile("f").getPath());
	assertEquals("1 falsefalsefalsefalsefalsefalse", types(file));
	assertEquals("2 falsefalsefalsefalsefalsefalse", types(new waflFile(dir.getPath())));

	waflFile fifo = new waflFile(dir, "p");
	// A path not yet created reports type 0.
	assertEquals(0, fifo.type());
	assertTrue(fifo.mknod(2, 0604, 0, 0, 0));
	assertEquals("7 truefalsefalsefalsefalsetrue", types(fifo));
	assertEquals(0604, fifo.perm());
	// mknod returns false rather than throwing when the path exists.
	assertFalse("already there", fifo.mknod(2, 0604, 0, 0, 0));

	assertTrue(file.symlink(dir + "/l"));
	assertEquals("5 truefalsefalsetruefalsefalse", types(new waflFile(dir, "l")));
    }
}
