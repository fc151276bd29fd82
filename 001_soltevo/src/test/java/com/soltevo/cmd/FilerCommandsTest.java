/*
 * Runs each command module against the test filer that TestFiler names, logging in as root with
 * TestFiler.PASSWORD, and checks what the filer sends back. Every test builds its own module from
 * the same host, user and password fields. Tests that change the filer also undo the change: the
 * SNMP community and the snapshot are deleted again, and the CIFS test removes its saved settings
 * file and restarts CIFS. The quota and CIFS tests also reach the filer's files directly under
 * TestFiler.dir(), in files/etc.
 */
package com.soltevo.cmd;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import com.soltevo.TestFiler;

/**
 * The command modules against the filer stand-in, over rsh, as the admin pages call them.
 */
public class FilerCommandsTest {
    String host = TestFiler.host();
    String pw = TestFiler.PASSWORD;

    /** The right and wrong password probe is FilerPasswordAppletTest's. */
    @Test
    public void onlyThePasswordsFirstEightCharactersTravel() throws Exception {
	// There is no assertion here, so the test passes as long as execute does not throw with the
	// suffixed password, which only holds if the extra characters never reach the login.
	new CommandModule(host, "root", "root", pw + "more", false).execute("version");
    }

    @Test
    public void writeFileThenReadFileGivesTheSameContents() throws Exception {
	RWFileCmdModule files = new RWFileCmdModule(host, "root", "root", pw, false);
	// The text holds a tab, double quotes, a semicolon, a hash and an empty line, so an exact
	// round trip shows that none of them were split or dropped on the way.
	String text = "10.0.0.1\thost1\t# say \"hi\"; now\n\n10.0.0.2\thost2\n";
	files.writeFile("/etc/rwtest", text);
	assertEquals(text, files.readFile("/etc/rwtest"));
	Vector lines = files.readFileVector("/etc/rwtest");
	// The text has three line breaks, but the empty line is not counted, so there are two elements
	// and element 1 is the second host line without its newline.
	assertEquals(2, lines.size());
	assertEquals("10.0.0.2\thost2", lines.elementAt(1));
	try {
	    files.readFile("/etc/none");
	    fail("a missing file was read");
	} catch (CmdParserException e) { }
	try {
	    files.writeFile("/etc/none/x", text);
	    fail("a file was written into a missing directory");
	} catch (CmdParserException e) { }
    }

    @Test
    public void optionsAreSetReadBackAndUnknownOnesRefused() throws Exception {
	OptionsCmdModule options = new OptionsCmdModule(host, "root", "root", pw, false);
	options.setOption("autosupport.mailhost", "mail 2");
	// The value contains a blank, and it must come back whole; trim drops any padding around the
	// reply.
	assertEquals("mail 2", options.getOption("autosupport.mailhost").trim());
	options.setOption("pcnfsd.enable", "on");
	assertEquals("on", options.getOption("pcnfsd.enable").trim());
	try {
	    options.getOption("no.such");
	    fail("an unknown option was read");
	} catch (CmdParserException e) {
	    assertEquals("Invalid option: no.such.", e.getMessage());
	}
	try {
	    options.setOption("no.such", "on");
	    fail("an unknown option was set");
	} catch (CmdParserException e) { }
    }

    @Test
    public void snmpCommunitiesAreReadAsNameAndFlag() throws Exception {
	SnmpCmdModule snmp = new SnmpCmdModule(host, "root", "root", pw, false);
	snmp.addCommunity("cmdtest", "ro");
	String[][] rows = snmp.getCommunities();
	// The community is deleted before the assertions run, so a failed assertion still leaves the
	// filer's list as it was.
	snmp.deleteCommunity("cmdtest", "ro");
	assertEquals("cmdtest", rows[rows.length - 1][0]);
	assertEquals("ro", rows[rows.length - 1][1]);
	assertEquals("public", new SnmpCmdModule(host, "root", "root", pw, true).getCommunities()[0][0]);
    }

    /** The setup is read again after CIFS stops; a commit keeps the workgroup. */
    @Test
    public void cifsSetupKeepsItsWinsAndWorkgroup() throws Exception {
	TestFiler.rsh("cifs restart");
	CIFSCmdModule cifs = new CIFSCmdModule(host, "root", "root", pw, false);
	int wins = cifs.getWINS().length;
	try {
	    cifs.setEnabled(false);
	    // Disabling CIFS must not lose the WINS entries, because the setup is read again after the
	    // stop.
	    assertEquals(wins, cifs.getWINS().length);
	    cifs.setWorkgroup("ENG");
	    cifs.commit();
	    // A fresh module reads the workgroup from the filer, which shows that commit stored it and
	    // not just the first module.
	    assertEquals("ENG", new CIFSCmdModule(host, "root", "root", pw, false).getWorkgroup());
	} finally {
	    // Deleting the saved settings file and restarting CIFS undoes the commit, so later runs
	    // start from the same workgroup.
	    new File(TestFiler.dir(), "files/etc/.filerviewcifs.txt").delete();
	    TestFiler.rsh("cifs restart");
	}
    }

    @Test
    public void snapshotsAreCreatedListedAndDeletedOnTheRootVolume() throws Exception {
	SnapshotCmdModule snap = new SnapshotCmdModule(host, "root", "root", pw, false, null);
	snap.createNow("test.1");
	// The list is searched by column 5 of each row; see names.
	assertTrue(names(snap.getList()).indexOf("test.1") >= 0);
	snap.delete("test.1");
	assertTrue(names(snap.getList()).indexOf("test.1") < 0);
	try {
	    // Deleting the same name a second time must fail, because it is no longer in the list.
	    snap.delete("test.1");
	    fail("a missing snapshot was deleted");
	} catch (CmdParserException e) { }
	try {
	    snap.createNow("with blank");
	    fail("a name with a blank was taken");
	} catch (CmdParserException e) { }
    }

    static Vector names(String[][] list) {
	Vector v = new Vector();
	for (int i = 0; i < list.length; i++) v.addElement(list[i][5]);
	return v;
    }

    @Test
    public void quotasGoOnWhenTheQuotasFileIsMissing() throws Exception {
	QuotaCmdModule quota = new QuotaCmdModule(host, "root", "root", pw, false, "vol1");
	// With the quotas file removed first, the isFile check below shows that enabling quotas
	// created the file.
	new File(TestFiler.dir(), "files/etc/quotas").delete();
	quota.setEnabled(true);
	assertTrue(quota.getEnabled());
	assertTrue(new File(TestFiler.dir(), "files/etc/quotas").isFile());
	quota.setEnabled(false);
	assertFalse(quota.getEnabled());
    }
}
