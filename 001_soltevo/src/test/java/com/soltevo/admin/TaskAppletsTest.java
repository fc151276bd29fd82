/*
 * Exercises the task applets by opening their pages in the Browser harness against the test filer
 * host and comparing what they show or do with what rsh reports from the filer. Pages fetched
 * through open are cached by page name in pages, take the password once when first opened and stay
 * open until closePages, so tests on the same page share its state. Tests that need a fresh or
 * password-free page open it with page and close it themselves. Before each test the recorded
 * dialogs and queued answers are emptied, and the default time zone is GMT for the whole class.
 * Many tests change filer state and put it back in finally blocks so later tests start from the
 * same setup.
 */
package com.soltevo.admin;

import static org.junit.Assert.*;
import static com.soltevo.admin.ListEditorsTest.button;
import static com.soltevo.admin.ListEditorsTest.press;
import static com.soltevo.TestFiler.rsh;
import static com.soltevo.TestFiler.writeFile;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import browser.Browser;

import com.soltevo.TestFiler;
import com.soltevo.cmd.CommandModule;

/**
 * The task applets (A05-A21), each opened from its page in the browser stand-in against the filer
 * stand-in, with the page's password applet as the password manager, and used as a user uses them.
 */
public class TaskAppletsTest {

    static final String HOST = TestFiler.host();
    static final String PW = TestFiler.PASSWORD;
    /**
     * Open pages keyed by page name, shared across tests and closed in closePages.
     */
    static final Hashtable pages = new Hashtable();
    /**
     * Captured when the class is initialised, before answerDialogsFromTheTests replaces the
     * default, so closePages can restore it.
     */
    static final TimeZone zone = TimeZone.getDefault();

    /** Set Now sends the date in this machine's time zone, which the filer (GMT) must share. */
    @BeforeClass
    public static void answerDialogsFromTheTests() {
	Browser.answers = new ArrayList();
	// The change is process-wide: anything else in the same JVM that formats dates sees GMT until
	// closePages.
	TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    @AfterClass
    public static void closePages() {
	TimeZone.setDefault(zone);
	// Each cached page is closed and the table emptied, so a later run of the class opens them
	// again.
	for (Enumeration e = pages.elements(); e.hasMoreElements(); )
	    ((Browser.Page) e.nextElement()).close();
	pages.clear();
    }

    @Before
    public void clearDialogs() {
	// Both lists are emptied so each test counts dialogs from index 0 and starts with no answers
	// queued.
	Browser.said.clear();
	Browser.answers.clear();
    }

    static Browser.Page page(String name) throws Exception {
	return Browser.open(new File("src/main/pages/na_admin/" + name + ".html"), HOST);
    }

    /** The task applet of a page, once the page's password applet has taken the password. */
    static FilerTaskUIApplet open(String page, String name) throws Exception {
	// Only the first open of a page sets the password; later calls return the applet from that
	// same page with whatever state earlier tests left.
	Browser.Page p = (Browser.Page) pages.get(page);
	if (p == null) {
	    pages.put(page, p = page(page));
	    ((FilerPasswordApplet) p.getApplet("password")).setPassword(PW);
	}
	return (FilerTaskUIApplet) p.getApplet(name);
    }

    /** Text as the user reads it: blanks and line breaks collapsed. */
    static String shown(String text) {
	// For example "  a\n   b " becomes "a b", so column padding and line breaks do not affect
	// comparisons.
	return text.trim().replaceAll("\\s+", " ");
    }

    /** A command's output less its first n lines, as the viewers show it. */
    static String output(String cmd, int n) throws Exception {
	// Blank lines are not tokens, so they are not counted among the n skipped lines; fewer than n
	// + 1 lines makes nextToken throw.
	StringTokenizer t = new StringTokenizer(rsh(cmd).trim(), "\n");
	for (int i = 0; i < n; i++)
	    t.nextToken();
	// Changing the delimiters here returns the rest of the text as one token; with n = 1 and
	// output of a heading and two rows, the two rows come back joined by one space.
	return shown(t.nextToken(""));
    }

    /** Chooses an item of a Choice or a row of a List. */
    static void choose(java.awt.ItemSelectable c, String item, int index) {
	// For a List the row is picked by index and item may be null, as the snapshot tests pass it;
	// AWT's select posts no ItemEvent from code, so one is dispatched by hand.
	if (c instanceof Choice)
	    ((Choice) c).select(item);
	else
	    ((java.awt.List) c).select(index);
	((Component) c).dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    static String[] items(java.awt.List l) {
	String[] s = l.getItems();
	// Rows are normalised in the returned array so they compare with shown output.
	for (int i = 0; i < s.length; i++)
	    s[i] = shown(s[i]);
	return s;
    }

    static int indexOf(String[] items, String end) {
	// Index of the first row ending with end, or -1 when none does.
	for (int i = 0; i < items.length; i++)
	    if (items[i].endsWith(end))
		return i;
	return -1;
    }

    // ---- the viewers: what they show is the filer's output under their own headings ----

    @Test
    public void statusShowsUptimeInterfacesAndFileSystems() throws Exception {
	FilerStatusUIApplet a = (FilerStatusUIApplet) open("status", "status");
	// Matches text such as "... up 12 days, 03:04:05".
	assertTrue(a.uptime.getText(), a.uptime.getText().matches(".* up \\d+ days, \\d\\d:\\d\\d:\\d\\d"));
	// The viewer leaves out the command's heading line, hence one line skipped.
	assertEquals(output("netstat -i", 1), shown(a.netstati.getText()));
	assertEquals(output("df", 1), shown(a.df.getText()));
	assertTrue(a.df.getText().indexOf("/vol/vol1/") >= 0);
    }

    @Test
    public void disksShowRaidAndDiskInformation() throws Exception {
	FilerDiskStatusUIApplet a = (FilerDiskStatusUIApplet) open("disks", "disks");
	// Both sysconfig viewers leave out two heading lines.
	assertEquals(output("sysconfig -r", 2), shown(a.sysconfigr.getText()));
	assertEquals(output("sysconfig -d", 2), shown(a.sysconfigd.getText()));
    }

    @Test
    public void sysconfigShowsTheFilersOutputWhole() throws Exception {
	FilerSysconfigUIApplet a = (FilerSysconfigUIApplet) open("sysconfig", "sysconfig");
	assertEquals(output("sysconfig", 0), shown(a.sysconfig.getText()));
    }

    @Test
    public void messagesShowEtcMessagesAgainOnReload() throws Exception {
	FilerMessagesUIApplet a = (FilerMessagesUIApplet) open("messages", "messages");
	String text = "Tue Aug 13 20:00:00 GMT 1996 [toaster: kern.notice]: up\nTue Aug 13 20:05:00 GMT 1996 [toaster: kern.notice]: disk ok\n";
	writeFile("/etc/messages", text);
	press(a, "Reload");
	assertEquals(text, a.messages.getText());
    }

    @Test
    public void quotaReportShowsTheReportRows() throws Exception {
	writeFile("/etc/quotas", "/vol/vol0/proj tree 10M 1K\n");
	// Sets up a tree quota on proj and turns quotas on for vol0 so the report has a row.
	rsh("quota qtree vol/vol0/proj; quota on vol0");
	FilerQuotaUIApplet a = (FilerQuotaUIApplet) open("quota_report", "quota");
	press(a, "Reload");
	assertEquals(output("quota report", 3), shown(a.report.getText()));
	assertTrue(a.report.getText(), shown(a.report.getText()).startsWith("tree 1 vol0 proj "));
    }

    @Test
    public void cifsSessionsShowTheListUnderTheBanner() throws Exception {
	rsh("cifs restart");
	FilerCIFSSessionsUIApplet a = (FilerCIFSSessionsUIApplet) open("cifs_sessions", "sessions");
	// Old text in the area shows that Reload replaced it.
	a.sessions.setText("old");
	press(a, "Reload");
	// the filer's banner and heading line are dropped; its session rows are shown
	assertEquals("PC1 (bob)                 1         3", a.sessions.getText().trim());
	assertTrue(a.sessions.isEnabled());
    }

    @Test
    public void quotasOffOrAMissingFileLeaveNoReport() throws Exception {
	FilerQuotaUIApplet q = (FilerQuotaUIApplet) open("quota_report", "quota");
	FilerMessagesUIApplet m = (FilerMessagesUIApplet) open("messages", "messages");
	String messages = rsh("rdfile /etc/messages");
	rsh("quota off vol0; quota off vol1");
	// The messages file is removed straight from the filer's directory, so Reload finds no file.
	new File(TestFiler.dir(), "files/etc/messages").delete();
	try {
	    press(q, "Reload");
	    assertEquals("<quotas are off>", q.report.getText());
	    assertFalse(q.report.isEnabled());
	    press(m, "Reload");
	    assertEquals("", m.messages.getText());
	    assertTrue(m.messages.isEnabled());
	} finally {
	    // Messages, quotas file and vol0 quotas are put back even when an assertion fails.
	    writeFile("/etc/messages", messages);
	    writeFile("/etc/quotas", "");
	    rsh("quota on vol0");
	}
    }

    @Test
    public void withoutAPasswordTheAppletsAskForIt() throws Exception {
	// Page names and applet names are parallel arrays; the quota page's applet is named quota.
	String[] viewers = { "status", "disks", "messages", "quota_report", "sysconfig", "cifs_sessions" };
	String[] names = { "status", "disks", "messages", "quota", "sysconfig", "sessions" };
	for (int i = 0; i < viewers.length; i++) {
	    Browser.Page p = page(viewers[i]);
	    try {
		Component[] k = p.getApplet(names[i]).getComponents();
		int areas = 0;
		for (int j = 0; j < k.length; j++) {
		    // Only text areas are checked, and each viewer must have at least one.
		    if (!(k[j] instanceof java.awt.TextArea))
			continue;
		    assertEquals(viewers[i], "<password required>", ((java.awt.TextArea) k[j]).getText());
		    assertFalse(k[j].isEnabled());
		    areas++;
		}
		assertTrue(viewers[i], areas > 0);
	    } finally {
		p.close();
	    }
	}
	Browser.Page p = page("snapshots");
	try {
	    FilerSnapConfigUIApplet a = (FilerSnapConfigUIApplet) p.getApplet("snapshots");
	    assertEquals("<password required>", a.snapshotList.getItem(0));
	    // New without a password must alert exactly once and go no further.
	    press(a, "New");
	    assertEquals("This operation requires a password. Please enter the filer password in the field at the top of this page and try again.",
			 Browser.said.get(0));
	    assertEquals(1, Browser.said.size());
	} finally {
	    p.close();
	}
	p = page("volumes");
	try {
	    FilerVolumeConfigUIApplet a = (FilerVolumeConfigUIApplet) p.getApplet("volumes");
	    assertEquals("<password required>", a.volumeChoice.getItem(0));
	} finally {
	    p.close();
	}
	p = page("autosupport_mail");
	try {
	    assertFalse(((FilerAutosupportUIApplet) p.getApplet("autosupport")).doitButton.isEnabled());
	} finally {
	    p.close();
	}
    }

    // ---- the other tasks ----

    @Test
    public void sendMailSetsAutosupportDoitToTheSubject() throws Exception {
	FilerAutosupportUIApplet a = (FilerAutosupportUIApplet) open("autosupport_mail", "autosupport");
	a.subject.setText("Weekly test");
	press(a, "Send Mail");
	assertEquals("Weekly test", rsh("options autosupport.doit").substring(31).trim());
    }

    @Test
    public void sendMailIsOnlyEnabledWhileAutosupportIsOn() throws Exception {
	FilerAutosupportUIApplet a = (FilerAutosupportUIApplet) open("autosupport_mail", "autosupport");
	Browser.Page p = (Browser.Page) pages.get("autosupport_mail");
	try {
	    rsh("options autosupport.enable off");
	    // The applet reads the autosupport option again through page script after the filer's
	    // option changed.
	    p.eval("autosupport.reloadSettings()");
	    assertFalse(a.doitButton.isEnabled());
	} finally {
	    rsh("options autosupport.enable on");
	}
	p.eval("autosupport.reloadSettings()");
	assertTrue(a.doitButton.isEnabled());
    }

    @Test
    public void setNowAndSynchronizeSetTheFilersClock() throws Exception {
	FilerDateUIApplet a = (FilerDateUIApplet) open("date", "date");
	assertTrue(a.date.isEnabled());
	// Listens on port 37 at the filer host's address, backlog 1, so the filer's time request
	// reaches this test.
	ServerSocket time = new ServerSocket(37, 1, InetAddress.getByName(HOST));
	try {
	    a.date.setText("Fri Jan 1 10:00:00 GMT 1999");
	    press(a, "Set Now");
	    // Only up to the tens of seconds is checked, 10:00:00 to 10:00:09, since the display is
	    // read back after the set and a few seconds may pass.
	    assertTrue(a.date.getText(), a.date.getText().startsWith("Fri Jan 1 10:00:0"));
	    assertTrue(rsh("date").endsWith(" 1999\n"));

	    // a time server (RFC 868) on the remote host: seconds since 1900
	    final ServerSocket server = time;
	    new Thread() {
		public void run() {
		    try {
			Socket s = server.accept();
			// 981173106 + 2208988800 = 3190161906 exceeds Integer.MAX_VALUE, so the cast wraps
			// negative, but writeInt sends the same 32 bits, which read unsigned give 3190161906
			// again: the asserted Sat Feb 3 04:05:06 GMT 2001.
			new DataOutputStream(s.getOutputStream()).writeInt((int) (981173106L + 2208988800L));
			s.close();
		    } catch (Exception e) {
		    }
		}
	    }.start();
	    a.rhost.setText(HOST);
	    press(a, "Synchronize Now");
	    assertEquals("New Time: Sat Feb 3 04:05:06 GMT 2001", Browser.said.get(0));
	    assertTrue(a.date.getText(), a.date.getText().endsWith(" 2001"));
	    a.date.setText("next tuesday");
	    press(a, "Set Now");
	    // The second message; the first was the New Time alert.
	    assertEquals("Unable to interpret date: next tuesday", Browser.said.get(1));
	} finally {
	    time.close();
	    // The filer's clock is set back to now, since the test moved it to 1999 and 2001.
	    setClock(new Date());
	}
    }

    /** Sets the filer's clock (its time zone is GMT). */
    static void setClock(Date d) throws Exception {
	// Format yyyyMMddHHmm.ss in GMT: Feb 3 2001 04:05:06 becomes 200102030405.06.
	SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm.ss");
	f.setTimeZone(TimeZone.getTimeZone("GMT"));
	rsh("date " + f.format(d));
    }

    @Test
    public void aBadRemoteHostShowsTheFilersMessageAndRcRdateFillsTheHost() throws Exception {
	FilerDateUIApplet a = (FilerDateUIApplet) open("date", "date");
	// Offset between the filer's clock and this machine's; a failed rdate must leave it within
	// 3000 ms.
	long offset = new Date(rsh("date").trim()).getTime() - System.currentTimeMillis();
	a.rhost.setText("nosuch.invalid");
	press(a, "Synchronize Now");
	assertEquals("rdate: nosuch.invalid: unknown host", Browser.said.get(0));
	assertEquals(offset, new Date(rsh("date").trim()).getTime() - System.currentTimeMillis(), 3000);

	String rc = rsh("rdfile /etc/rc");
	// An rdate line added to /etc/rc; a new page must take its host for the remote host field.
	writeFile("/etc/rc", rc + "rdate timehost\n");
	Browser.Page p = page("date");
	try {
	    ((FilerPasswordApplet) p.getApplet("password")).setPassword(PW);
	    assertEquals("timehost", ((FilerDateUIApplet) p.getApplet("date")).rhost.getText());
	} finally {
	    p.close();
	    writeFile("/etc/rc", rc);
	}
    }

    @Test
    public void changePasswordChangesTheFilersPasswordAndTheManagers() throws Exception {
	FilerPasswdUIApplet a = (FilerPasswdUIApplet) open("passwd", "passwd");
	Browser.Page p = (Browser.Page) pages.get("passwd");
	a.oldPasswordField.setText("wrong");
	a.newPasswordField.setText("other12");
	press(a, "Change Password");
	assertEquals("Old password incorrect, please try again.", Browser.said.get(0));
	// Succeeds only while the filer password is still PW, showing the refused change altered
	// nothing.
	rsh("version");

	a.oldPasswordField.setText(PW);
	press(a, "Change Password");
	try {
	    assertEquals("Password Changed", Browser.said.get(1));
	    new CommandModule(HOST, "root", "root", "other12", false).execute("version");
	    // The page's password applet must now hold the new password too.
	    assertEquals("other12", p.eval("password.getPassword(false)"));
	} finally {
	    try {
		// Puts the filer password back; an AuthException means the change never happened and is
		// ignored.
		new CommandModule(HOST, "root", "root", "other12", false).execute("passwd other12 " + PW);
	    } catch (com.soltevo.cmd.AuthException e) {
	    }
	    ((FilerPasswordApplet) p.getApplet("password")).setPassword(PW);
	}
	rsh("version");
    }

    /** Seconds since the filer's last boot, from its uptime. */
    static long uptime() throws Exception {
	String[] u = rsh("uptime").trim().split("[ ,:]+");
	int n = u.length;
	// Counts from the end of the tokens: "up 3 days, 01:02:03" gives 3, days, 01, 02, 03, so 3 *
	// 86400 + 1 * 3600 + 2 * 60 + 3 = 262923.
	return Long.parseLong(u[n - 5]) * 86400 + Long.parseLong(u[n - 3]) * 3600 + Long.parseLong(u[n - 2]) * 60 + Long.parseLong(u[n - 1]);
    }

    @Test
    public void rebootReachesTheFilerAndABadWaitMeansNow() throws Exception {
	FilerShutdownUIApplet a = (FilerShutdownUIApplet) open("shutdown", "shutdown");
	// A wait of -3 is expected to reboot at once, like 0.
	String[] waits = { "0", "-3" };
	for (int i = 0; i < waits.length; i++) {
	    // Ensures the filer has been up at least 2 s, so a reading under 2 s after the press can
	    // only follow a new boot.
	    if (uptime() < 2)
		Thread.sleep(2000);
	    a.delay.setText(waits[i]);
	    a.dumpcore.setState(i == 0);
	    press(a, "Reboot");
	    long up = uptime();
	    // Polls up to 20 times at 100 ms for the uptime to drop below 2 s.
	    for (int wait = 0; up >= 2 && wait < 20; wait++, up = uptime())
		Thread.sleep(100);
	    assertTrue(waits[i] + ": up " + up + " s", up < 2);
	}
    }

    @Test
    public void snapshotsAreCreatedRenamedAndDeleted() throws Exception {
	FilerSnapConfigUIApplet a = (FilerSnapConfigUIApplet) open("snapshots", "snapshots");
	assertEquals("vol0", a.volumeChoice.getSelectedItem());
	// Queued answer for the name prompt that New raises.
	Browser.answers.add("nightly.x");
	press(a, "New");
	assertEquals("Enter a name for the new snapshot", Browser.said.get(0));
	assertTrue(rsh("snap list vol0").indexOf(" nightly.x\n") > 0);
	int row = indexOf(items(a.snapshotList), " nightly.x");
	assertTrue(row >= 0);

	choose(a.snapshotList, null, row);
	Browser.answers.add("kept.x");
	press(a, "Rename");
	assertTrue(rsh("snap list vol0").indexOf(" kept.x\n") > 0);
	row = indexOf(items(a.snapshotList), " kept.x");

	choose(a.snapshotList, null, row);
	Browser.answers.add("t");
	press(a, "Delete");
	// Index 2 because the New prompt and the Rename prompt were recorded first.
	assertEquals("Delete snapshot kept.x?", Browser.said.get(2));
	assertTrue(rsh("snap list vol0").indexOf(" kept.x\n") < 0);
	assertEquals(-1, indexOf(items(a.snapshotList), " kept.x"));
	String[] rows = items(a.snapshotList);
	String list = "";
	for (int i = 0; i < rows.length; i++)
	    list += " " + rows[i];
	// Rows joined with spaces must equal the filer's list after its three heading lines.
	assertEquals(output("snap list vol0", 3), list.trim());
    }

    @Test
    public void cancelledDialogsLeaveTheSnapshotsAlone() throws Exception {
	FilerSnapConfigUIApplet a = (FilerSnapConfigUIApplet) open("snapshots", "snapshots");
	press(a, "Reload");
	String before = rsh("snap list vol0");
	// No answer is queued, so each of the three dialogs goes unanswered, and the list must be
	// unchanged with exactly three dialogs said.
	press(a, "New");
	choose(a.snapshotList, null, 0);
	press(a, "Rename");
	choose(a.snapshotList, null, 0);
	press(a, "Delete");
	assertEquals(3, Browser.said.size());
	assertEquals(before, rsh("snap list vol0"));
    }

    @Test
    public void snapshotReserveAndScheduleAreSavedForTheChosenVolume() throws Exception {
	FilerSnapConfigUIApplet a = (FilerSnapConfigUIApplet) open("snapshots", "snapshots");
	choose(a.volumeChoice, "vol1", 1);
	// vol1 is expected to start at a reserve of 10, the value the finally block restores.
	assertEquals("10", a.reserveField.getText());
	a.reserveField.setText("15");
	a.weeklyField.setText("1");
	a.nightlyField.setText("3");
	a.hourlyField.setText("4");
	a.hourSetting.setText("9,17");
	try {
	    press(a, "Save Snapshot Configuration");
	    assertTrue(rsh("snap reserve vol1").startsWith("Volume vol1: current snapshot reserve is 15% "));
	    // The schedule reads weekly, nightly and hourly counts, then @ and the hours.
	    assertEquals("Volume vol1: 1 3 4@9,17\n", rsh("snap sched vol1"));
	    // The field is blanked so Reload has to fill it from the filer.
	    a.reserveField.setText("");
	    press(a, "Reload Snapshot Configuration");
	    assertEquals("15", a.reserveField.getText());
	    assertEquals("9,17", a.hourSetting.getText());
	} finally {
	    rsh("snap reserve vol1 10; snap sched vol1 0 0 0@");
	}
    }

    @Test
    public void aReserveThatIsNoNumberIsRefused() throws Exception {
	FilerSnapConfigUIApplet a = (FilerSnapConfigUIApplet) open("snapshots", "snapshots");
	press(a, "Reload");
	String sched = rsh("snap sched vol0");
	a.reserveField.setText("lots");
	// Setting weekly too shows that a refused reserve also stops the schedule from being written.
	a.weeklyField.setText("7");
	press(a, "Save Snapshot Configuration");
	assertEquals("Unable to interpret Reserve Percentage: lots", Browser.said.get(0));
	a.reserveField.setText("200");
	press(a, "Save Snapshot Configuration");
	// 200 passes as a number but the filer refuses it; the schedule must stay as it was.
	assertEquals("Error occured running 'snap reserve': snap: invalid snapshot reserve '200'", Browser.said.get(1));
	assertEquals(sched, rsh("snap sched vol0"));
    }

    @Test
    public void volumeMaximumFilesAndQuotasAreSaved() throws Exception {
	// a page of its own: the password alone fills the volume list
	Browser.Page p = page("volumes");
	FilerVolumeConfigUIApplet a = (FilerVolumeConfigUIApplet) p.getApplet("volumes");
	// Before the password the list holds only its placeholder item.
	assertEquals(1, a.volumeChoice.countItems());
	((FilerPasswordApplet) p.getApplet("password")).setPassword(PW);
	assertEquals(2, a.volumeChoice.countItems());
	assertEquals("vol1", a.volumeChoice.getItem(1));
	assertEquals("vol0", a.volumeChoice.getSelectedItem());
	String vol0 = rsh("maxfiles vol0");
	rsh("maxfiles -f vol1 3000; quota off vol1");
	// a failed read of vol1 leaves nothing of vol0 that Save could write to vol1
	rsh("passwd " + PW + " other12");
	try {
	    choose(a.volumeChoice, "vol1", 1);
	} finally {
	    new CommandModule(HOST, "root", "root", "other12", false).execute("passwd other12 " + PW);
	}
	// Save after the failed read must not write vol0's values to vol1: quotas stay off and the
	// user is told.
	press(a, "Save Configuration");
	assertTrue(rsh("quota").indexOf("vol1: quotas are off.") >= 0);
	assertEquals("Error communicating with filer.", Browser.said.get(0));
	// Choosing vol1 again with the right password reads its real values.
	choose(a.volumeChoice, "vol1", 1);
	assertEquals("3000", a.maxfilesField.getText());
	assertFalse(a.quotaBox.getState());
	try {
	    a.maxfilesField.setText("3500");
	    a.quotaBox.setState(true);
	    press(a, "Save Configuration");
	    assertTrue(rsh("maxfiles vol1").indexOf(" is currently 3500 (") > 0);
	    assertTrue(rsh("quota").indexOf("vol1: quotas are on.") >= 0);
	    assertEquals(vol0, rsh("maxfiles vol0"));
	} finally {
	    p.close();
	    rsh("maxfiles -f vol1 3000; quota off vol1");
	}
    }

    @Test
    public void aSmallerOrUnreadableMaximumIsRefused() throws Exception {
	FilerVolumeConfigUIApplet a = (FilerVolumeConfigUIApplet) open("volumes", "volumes");
	a.kick();
	String maxfiles = rsh("maxfiles " + a.volumeName);
	// One below the value read from the filer; decreasing must be refused.
	a.maxfilesField.setText(String.valueOf(a.origMaxfiles - 1));
	press(a, "Save Configuration");
	a.maxfilesField.setText("many");
	press(a, "Save Configuration");
	assertEquals("You can't decrease the maximum number of files!", Browser.said.get(0));
	assertEquals("Unable to interpret number: many", Browser.said.get(1));
	assertEquals(maxfiles, rsh("maxfiles " + a.volumeName));
    }

    // ---- CIFS over SNMP ----

    static final String[] statusButtons = { "Up", "Shutdown CIFS", "Coming Down", "Abort Shutdown", "Down", "Start CIFS" };

    /**
     * Waits for the page, which polls the filer about every 3 s, to show the CIFS status and
     * enable the button that goes with it.
     */
    static void waitForStatus(FilerCIFSOnOffUIApplet a, String status) throws Exception {
	Button b = null;
	for (int i = 0; i < statusButtons.length; i += 2)
	    if (statusButtons[i].equals(status))
		b = button(a, statusButtons[i + 1]);
	// Up to 100 polls of 100 ms; status must be Up, Coming Down or Down, since otherwise b stays
	// null.
	for (int i = 0; i < 100 && !(a.status.getText().equals(status) && b.isEnabled()); i++)
	    Thread.sleep(100);
	assertEquals(status, a.status.getText());
	assertTrue(b.getLabel(), b.isEnabled());
    }

    /** The shutdown delay left as the page shows it (m:ss), once it changes from last. */
    static String countdown(FilerCIFSOnOffUIApplet a, String last) throws Exception {
	// Waits until the text differs from last and looks like m:ss.
	for (int i = 0; i < 100 && (a.delayrem.getText().equals(last) || !a.delayrem.getText().matches("\\d+:\\d\\d")); i++)
	    Thread.sleep(100);
	assertTrue(a.delayrem.getText(), a.delayrem.getText().matches("\\d+:\\d\\d"));
	return a.delayrem.getText();
    }

    /** Moves the filer's clock on, as if that many seconds had passed. */
    static void later(int seconds) throws Exception {
	// The filer's current date plus the given seconds, written back with setClock.
	setClock(new Date(new Date(rsh("date").trim()).getTime() + seconds * 1000L));
    }

    @Test
    public void getSnmpAnswersTheFilersCIFSState() throws Exception {
	rsh("cifs restart");
	Browser.Page p = Browser.open(new File("src/main/pages/na_admin/config/cifs_index.html"), HOST);
	try {
	    assertEquals("7", p.eval("settings.getSnmp(\".1.3.6.1.4.1.789.1.1000.1.2.9.0\")"));
	    rsh("cifs terminate -t 0");
	    assertEquals("8", p.eval("settings.getSnmp(\".1.3.6.1.4.1.789.1.1000.1.2.9.0\")"));
	} finally {
	    p.close();
	    rsh("cifs restart");
	}
    }

    @Test
    public void cifsShutsDownAfterItsDelayOrAbortsAndStartsAgain() throws Exception {
	rsh("cifs restart");
	FilerCIFSOnOffUIApplet a = (FilerCIFSOnOffUIApplet) open("cifs_onoff", "cifs");
	waitForStatus(a, "Up");
	try {
	    a.delay.setText("1");
	    press(a, "Shutdown CIFS");
	    waitForStatus(a, "Coming Down");
	    // Two successive readings; the second must be smaller, such as "0:58" after "0:59".
	    String left = countdown(a, "");
	    String next = countdown(a, left);
	    assertTrue(left + " then " + next, next.compareTo(left) < 0);
	    press(a, "Abort Shutdown");
	    waitForStatus(a, "Up");

	    press(a, "Shutdown CIFS");
	    waitForStatus(a, "Coming Down");
	    // Moves the filer's clock a minute on so the delay runs out without waiting.
	    later(60);
	    waitForStatus(a, "Down");
	    assertEquals("CIFS not running.\n", rsh("cifs"));

	    a.filername.setText("TOASTER");
	    press(a, "Start CIFS");
	    waitForStatus(a, "Up");
	    assertTrue(rsh("cifs sessions").startsWith("CIFS server TOASTER, workgroup WORKGROUP\n"));
	    assertTrue(rsh("cifs shares").indexOf("\nHOME ") > 0);
	    // The whole shutdown, abort and start cycle must raise no dialog.
	    assertEquals(0, Browser.said.size());
	} finally {
	    setClock(new Date());
	    rsh("cifs restart");
	}
    }

    /** What the sessions area shows once it shows text, loading it as the page's poll does. */
    static String sessionsUntil(FilerCIFSOnOffUIApplet a, String text) throws Exception {
	for (int i = 0; i < 100 && !shown(a.sessions.getText()).equals(text); i++) {
	    // Reloads each round, as the page's poll does, until the text matches or 100 rounds pass.
	    a.loadValues(true, true);
	    Thread.sleep(100);
	}
	return shown(a.sessions.getText());
    }

    @Test
    public void cifsSessionsShowAgainWhenCifsComesBack() throws Exception {
	rsh("cifs restart");
	FilerCIFSOnOffUIApplet a = (FilerCIFSOnOffUIApplet) open("cifs_onoff", "cifs");
	// The session rows after four heading lines.
	String listed = output("cifs sessions", 4);
	try {
	    assertEquals(listed, sessionsUntil(a, listed));
	    rsh("cifs terminate -t 0");
	    assertEquals("", sessionsUntil(a, ""));
	    rsh("cifs restart");
	    assertEquals(listed, sessionsUntil(a, listed));
	} finally {
	    rsh("cifs restart");
	}
    }

    @Test
    public void cifsStartOnAFilerWithoutRootPasswordReplaysTheSetupWithTheNewOne() throws Exception {
	String config = rsh("rdfile /etc/cifsconfig.txt");
	writeFile("/etc/cifsconfig.txt", config + "cifs shares -add PUB /vol/vol1 \"Public\"\n");
	// CIFS stops and the root password is cleared, so the page sees a filer without one.
	rsh("cifs terminate -t 0; passwd " + PW + " \"\"");
	Browser.Page p = page("cifs_onoff");
	try {
	    FilerCIFSOnOffUIApplet a = (FilerCIFSOnOffUIApplet) p.getApplet("cifs");
	    waitForStatus(a, "Down");
	    for (int i = 0; i < 100 && !a.needpw; i++)
		Thread.sleep(100);
	    a.filername.setText("TOASTER");
	    // Answers the prompt for the new password that Start raises on such a filer.
	    Browser.answers.add(PW);
	    press(a, "Start CIFS");
	    waitForStatus(a, "Up");
	    assertTrue(rsh("cifs shares").indexOf("\nPUB ") > 0);
	    assertEquals(PW, ((FilerPasswordApplet) p.getApplet("password")).getPassword("false"));
	} finally {
	    p.close();
	    try {
		// Restores PW from the empty password; failures are ignored so the remaining cleanup still
		// runs.
		new com.soltevo.cmd.CommandModule(HOST, "root", "root", "", false).execute("passwd \"\" " + PW);
	    } catch (Exception e) {
	    }
	    rsh("cifs shares -delete PUB");
	    writeFile("/etc/cifsconfig.txt", config);
	    rsh("cifs restart");
	}
    }

    @Test
    public void cifsStartChecksTheNamesTheDomainAndTheConfiguration() throws Exception {
	FilerCIFSOnOffUIApplet a = (FilerCIFSOnOffUIApplet) open("cifs_onoff", "cifs");
	String config = rsh("rdfile /etc/cifsconfig.txt");
	rsh("cifs terminate -t 0");
	try {
	    waitForStatus(a, "Down");
	    // An empty filer name must be refused; then Join NT Domain set to Yes raises a confirm
	    // that goes unanswered; then a deleted configuration file must be reported, and CIFS stays
	    // down.
	    a.filername.setText("");
	    press(a, "Start CIFS");
	    a.filername.setText("TOASTER");
	    a.domainstat.select("Yes");
	    press(a, "Start CIFS");
	    a.domainstat.select("No");
	    new File(TestFiler.dir(), "files/etc/cifsconfig.txt").delete();
	    press(a, "Start CIFS");
	    assertEquals("CIFS not running.\n", rsh("cifs"));
	} finally {
	    writeFile("/etc/cifsconfig.txt", config);
	    rsh("cifs restart");
	}
	// The dialogs are checked after finally so CIFS and its configuration are restored even when
	// one fails.
	assertEquals("Both the domain name and filer name must be provided.", Browser.said.get(0));
	assertTrue(Browser.said.get(1), Browser.said.get(1).startsWith("Confirm: Once you successfully start CIFS with \"Join NT Domain\" set to"));
	assertEquals("CIFS is not configured.  Go to Configuration:CIFS and Save Changes.", Browser.said.get(2));
	// After the restart in finally the polling page must show Up again.
	waitForStatus(a, "Up");
    }
}
