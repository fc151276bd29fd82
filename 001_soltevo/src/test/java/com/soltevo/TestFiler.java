package com.soltevo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.RWFileCmdModule;

import filer.Filer;

/**
 * The filer stand-in (stubs/filer) for tests, started in this JVM at the first call, on the
 * address of the system property filer.host (default 127.0.0.1), over a fresh copy of its seed.
 * A CommandModule takes host() and PASSWORD; rsh, file and writeFile reach the filer as root over
 * rsh; dir() is the state directory, the filer's own files lie under dir()/files;
 * setCounter(oid, n) sets the number its SNMP agent answers for oid.
 * All tests of the JVM share this one filer: change only what your test owns.
 */
public class TestFiler {
    public static final String PASSWORD = "secret12";
    static File dir;

    public static synchronized File dir() {
	if (dir == null) {
	    try {
		File target = new File("target");
		target.mkdirs();
		File d = Files.createTempDirectory(target.toPath(), "filer").toFile();
		new Filer(d, PASSWORD).start(System.getProperty("filer.host", "127.0.0.1"));
		dir = d;
	    } catch (IOException e) {
		throw new RuntimeException("filer stand-in: " + e);
	    }
	}
	return dir;
    }

    public static String host() {
	dir();
	return System.getProperty("filer.host", "127.0.0.1");
    }

    /** A filer command's output. */
    public static String rsh(String cmd) throws Exception {
	return new CommandModule(host(), "root", "root", PASSWORD, false).execute(cmd);
    }

    public static String file(String path) throws Exception {
	return new RWFileCmdModule(host(), "root", "root", PASSWORD, false).readFile(path);
    }

    public static void writeFile(String path, String text) throws Exception {
	new RWFileCmdModule(host(), "root", "root", PASSWORD, false).writeFile(path, text);
    }

    public static synchronized void setCounter(String oid, long value) throws IOException {
	File f = new File(dir(), "counters.properties");
	Properties p = new Properties();
	FileInputStream in = new FileInputStream(f);
	p.load(in);
	in.close();
	p.setProperty(oid, String.valueOf(value));
	FileOutputStream out = new FileOutputStream(f);
	p.store(out, "SNMP counters set by a test");
	out.close();
    }
}
