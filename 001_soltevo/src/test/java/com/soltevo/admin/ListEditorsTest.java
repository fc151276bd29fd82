/*
 * Drives each list editor applet through a Browser page against the shared TestFiler, then checks
 * the editor's rows, the file it wrote and the filer's own state through rsh. Pages are opened
 * once per class, cached in pages and closed after all tests, so the password is set only on first
 * open and a test sees whatever file an earlier one left unless it writes its own first. Helpers
 * read rows as collapsed text, click rows and buttons by dispatching AWT events, and hand back the
 * dialog a button opened; validation is checked by calling checkInput directly.
 */
package com.soltevo.admin;

import static org.junit.Assert.*;
import static com.soltevo.TestFiler.file;
import static com.soltevo.TestFiler.rsh;
import static com.soltevo.TestFiler.writeFile;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import browser.Browser;

import com.soltevo.TestFiler;
import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.LineObject;

/**
 * The list editors (A22-A32), each opened from its page in the browser stand-in against the filer
 * stand-in and driven as a user drives it: select a row, press a button, fill in the dialog, OK.
 */
public class ListEditorsTest {

    /**
     * host() starts the shared test filer the first time it is called, so loading this class
     * brings the filer up before any test runs.
     */
    static final String HOST = TestFiler.host();
    static final String PW = TestFiler.PASSWORD;
    /**
     * Page file name to Browser.Page; each page opens once and stays open across tests, so
     * selections and unsaved edits in an editor carry over from one test to the next.
     */
    static final Map pages = new HashMap();

    @BeforeClass
    public static void answerDialogsFromTheTests() {
	// Set once for the class and emptied before each test; with nothing queued, a confirm is
	// refused, as the first Reload in unsavedEditsNeedConsent shows.
	Browser.answers = new ArrayList();
    }

    @AfterClass
    public static void closePages() {
	for (java.util.Iterator i = pages.values().iterator(); i.hasNext(); )
	    ((Browser.Page) i.next()).close();
    }

    @Before
    public void clearDialogs() {
	Browser.said.clear();
	Browser.answers.clear();
    }

    /** The editor of a page, which loads once the page's password applet has the password. */
    static FilerListUIApplet open(String page, String name) throws Exception {
	Browser.Page p = (Browser.Page) pages.get(page);
	// First open only: the editor's single row must be the placeholder until the password applet
	// is given the password.
	if (p == null) {
	    p = Browser.open(new File("src/main/pages/na_admin/" + page + ".html"), HOST);
	    pages.put(page, p);
	    assertEquals("<password required>", row((FilerListUIApplet) p.getApplet(name), 0));
	    ((FilerPasswordApplet) p.getApplet("password")).setPassword(PW);
	}
	FilerListUIApplet a = (FilerListUIApplet) p.getApplet(name);
	a.kick();
	return a;
    }

    /** Puts a file on the filer, then opens its editor. */
    static FilerListUIApplet open(String page, String name, String file, String text) throws Exception {
	// Written before the page is opened or kicked, so the rows the test asserts come from this
	// text rather than from what an earlier test left.
	writeFile(file, text);
	return open(page, name);
    }

    /** A row as the user reads it, blanks collapsed. */
    static String row(FilerListUIApplet a, int i) {
	return ((List) a.lineList.getComponent(1)).getItem(i).trim().replaceAll("\\s+", " ");
    }

    static int rows(FilerListUIApplet a) {
	return ((List) a.lineList.getComponent(1)).getItemCount();
    }

    /** Clicks a row of the list. */
    static void select(FilerListUIApplet a, int i) {
	List l = (List) a.lineList.getComponent(1);
	l.select(i);
	// List.select does not notify item listeners, so the event a mouse click would raise is
	// dispatched by hand to reach the applet.
	l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, new Integer(i), ItemEvent.SELECTED));
    }

    static Button button(Container c, String label) {
	Component[] k = c.getComponents();
	for (int i = 0; i < k.length; i++) {
	    // Depth-first over nested containers; the first button with this exact label wins, and
	    // null comes back when none has it.
	    if (k[i] instanceof Button && ((Button) k[i]).getLabel().equals(label))
		return (Button) k[i];
	    if (k[i] instanceof Container && button((Container) k[i], label) != null)
		return button((Container) k[i], label);
	}
	return null;
    }

    /** Clicks a button, which must be enabled. */
    static void press(Container c, String label) {
	Button b = button(c, label);
	// The failure message names the button, such as "Save enabled", when it is greyed out.
	assertTrue(label + " enabled", b.isEnabled());
	// dispatchEvent runs on the test thread and returns after the listeners, so the applet's
	// action is done before press returns.
	b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    /** Selects a row and presses a button that opens a dialog. */
    static ListConfirmFrame dialog(FilerListUIApplet a, int i, String label) {
	select(a, i);
	press(a, label);
	// a.f is the dialog the button opened; every dialog is a ListConfirmFrame, and the caller
	// casts it to its own type.
	return (ListConfirmFrame) a.f;
    }

    /** The first row that starts with text. */
    static int find(FilerListUIApplet a, String text) {
	for (int i = 0; i < rows(a); i++)
	    if (row(a, i).startsWith(text))
		return i;
	return -1;
    }

    static void tick(Checkbox[] boxes, String label) {
	// Only ticks, never unticks, and setState raises no ItemEvent; boxes already ticked stay
	// ticked.
	for (int i = 0; i < boxes.length; i++)
	    if (boxes[i].getLabel().equals(label))
		boxes[i].setState(true);
    }

    // ---- one test per editor: an edit saved and read back ----

    @Test
    public void hostsInsertModifyDeleteSave() throws Exception {
	// Rows 0 and 1 are the two file lines; Insert on row 2 appends after the last, and deleting
	// row 0 drops the first host, so the saved file holds the renamed host and the new one, fields
	// joined by tabs and empty ones left as bare tabs.
	FilerListUIApplet a = open("hosts", "hosts", "/etc/hosts", "10.0.0.1 filer filer-e0 # me\n10.0.0.2 old\n");
	assertEquals("10.0.0.1 filer filer-e0 # me", row(a, 0));
	NewHostsFrame f = (NewHostsFrame) dialog(a, 1, "Modify");
	assertEquals("10.0.0.2", f.IP.getText());
	f.host.setText("renamed");
	press(f, "OK");
	f = (NewHostsFrame) dialog(a, 2, "Insert");
	f.IP.setText("10.0.0.3");
	f.host.setText("new");
	f.aliases.setText("n1 n2");
	f.comment.setText("# added");
	press(f, "OK");
	select(a, 0);
	press(a, "Delete");
	press(a, "Save");
	assertEquals("10.0.0.2\trenamed\t\t\n10.0.0.3\tnew\tn1 n2\t# added\n", file("/etc/hosts"));
	assertEquals("10.0.0.3 new n1 n2 # added", row(a, 1));
	// Saving leaves nothing unsaved, so Save is greyed out again.
	assertFalse(button(a, "Save").isEnabled());
    }

    @Test
    public void equivInsertSaved() throws Exception {
	FilerListUIApplet a = open("hosts_equiv", "equiv", "/etc/hosts.equiv", "trusted\n# keep\n");
	NewEquivFrame f = (NewEquivFrame) dialog(a, 2, "Insert");
	f.name.setText("host3");
	f.user.setText("");
	press(f, "OK");
	press(a, "Save");
	// The blank user is saved as root, the untouched trusted line is rewritten with root too, and
	// the comment line is kept as written.
	assertEquals("trusted\troot\t\n# keep\nhost3\troot\t\n", file("/etc/hosts.equiv"));
    }

    @Test
    public void exportsOptionAddedAndSaved() throws Exception {
	FilerListUIApplet a = open("exports", "exports", "/etc/exports", "/vol/vol0/home -rw=h1:h2,anon=0\n/vol/vol1\n");
	// Each host of an option is a row of its own under its export, so row 2 is the second rw host;
	// Add Option on /vol/vol1 at row 3 puts root=admin at row 4, root being the option taken when
	// none is picked.
	assertEquals("rw=h2", row(a, 2));
	NewOptionFrame f = (NewOptionFrame) dialog(a, 3, "Add Option");
	f.host.setText("admin");
	press(f, "OK");
	assertEquals("root=admin", row(a, 4));
	press(a, "Save");
	// The edited export is written tab-separated; the first line is rewritten with a tab too,
	// though its options are unchanged.
	assertEquals("/vol/vol0/home\t-rw=h1:h2,anon=0\n/vol/vol1\t-root=admin\n", file("/etc/exports"));
    }

    @Test
    public void mimetypesModifySaved() throws Exception {
	FilerListUIApplet a = open("mimetypes", "mimetypes", "/etc/httpd.mimetypes", "html text/html # web\n");
	NewMimetypesFrame f = (NewMimetypesFrame) dialog(a, 0, "Modify");
	assertEquals("html", f.extension.getText());
	assertEquals("# web", f.comment.getText());
	f.extension.setText("htm");
	press(f, "OK");
	press(a, "Save");
	// Extension and type are joined by a space and the comment follows a tab.
	assertEquals("htm text/html\t# web\n", file("/etc/httpd.mimetypes"));
    }

    @Test
    public void netgroupMemberAddedAndSaved() throws Exception {
	FilerListUIApplet a = open("netgroup", "netgroup", "/etc/netgroup", "trusted (h1,u,d) sub # cmt\n");
	// Members are rows under their group, shown as type = name; row 1 is the first member, host
	// h1.
	assertEquals("host = h1", row(a, 1));
	NewMemberFrame f = (NewMemberFrame) dialog(a, 0, "Add Member");
	f.memberType.select("host");
	f.member.setText("h2");
	press(f, "OK");
	press(a, "Save");
	// The new member goes before h1, and both are written as (host,,): h1's user and domain are
	// not saved.
	assertEquals("trusted\t(h2,,) (h1,,) sub\t# cmt", file("/etc/netgroup").trim());
    }

    @Test
    public void translationsInsertSaved() throws Exception {
	FilerListUIApplet a = open("translations", "translations", "/etc/httpd.translations", "Map /a/* /b/*\n");
	NewTranslationsFrame f = (NewTranslationsFrame) dialog(a, 1, "Insert");
	f.cmd.select("Redirect");
	f.temp.setText("/old/*");
	f.res.setText("http://x/new/*");
	f.com.setText("# moved");
	press(f, "OK");
	press(a, "Save");
	// The chosen command leads the new line, template and result follow after spaces, and the
	// comment after a tab; the Map line is untouched.
	assertEquals("Map /a/* /b/*\nRedirect /old/* http://x/new/*\t# moved\n", file("/etc/httpd.translations"));
    }

    @Test
    public void syslogSelectorSavedAsFacilityDotLevel() throws Exception {
	FilerListUIApplet a = open("syslog", "syslog", "/etc/syslog.conf", "*.err;kern.debug\t/dev/console\n");
	// Selector rows show level then facility: row 2 is the kern.debug selector.
	assertEquals("debug kern", row(a, 2));
	NewSelectorFrame f = (NewSelectorFrame) dialog(a, 0, "New Selector");
	tick(f.priority, "info");
	tick(f.facility, "mail");
	press(f, "OK");
	// The new selector lands at row 1 under the action row it was added to, and is written first:
	// mail.info;*.err;kern.debug.
	assertEquals("info mail", row(a, 1));
	press(a, "Save");
	assertEquals("mail.info;*.err;kern.debug\t/dev/console\n", file("/etc/syslog.conf"));
    }

    @Test
    public void prefixesSavedWithTheirVirtualHosts() throws Exception {
	// /etc/rc is read first, so the test can prove Save changed nothing there but inserting the
	// Virtual Hosts block.
	String rc = file("/etc/rc");
	FilerListUIApplet a = open("hostprefixes", "prefixes", "/etc/httpd.hostprefixes", "");
	NewPrefixFrame f = (NewPrefixFrame) dialog(a, 0, "Insert");
	f.prefix.setText("/www");
	f.hosts.setText("10.0.0.80");
	press(f, "OK");
	press(a, "Save");
	assertEquals("/www\t10.0.0.80\t\n", file("/etc/httpd.hostprefixes"));
	// the block goes after the last ifconfig line of /etc/rc
	String now = file("/etc/rc");
	int begin = now.indexOf("# Begin HTTPD Virtual Hosts (");
	String block = "ifconfig vh alias 10.0.0.80\n# End HTTPD Virtual Hosts\n";
	// The ifconfig alias line starts right after the Begin line, and the End line follows it.
	assertEquals(now.indexOf("\n", begin) + 1, now.indexOf(block));
	assertEquals(rc, now.substring(0, begin) + now.substring(now.indexOf(block) + block.length()));
	assertTrue(begin > now.lastIndexOf("\nifconfig e"));
	assertTrue(rsh("ifconfig vh").indexOf("inet 10.0.0.80 ") >= 0);
    }

    @Test
    public void quotasTreeCreatedAndSaved() throws Exception {
	String header = "# Quota Target          type     disk   files\n# -------------         -----   -----   -----\n";
	FilerListUIApplet a = open("quotas", "quotas", "/etc/quotas", header);
	// The header's two comment lines are rows 0 and 1, so row 2 is past the end: Insert appends,
	// and Modify on row 2 then opens the new tree.
	NewQuotasFrame f = (NewQuotasFrame) dialog(a, 2, "Insert");
	f.target.setText("/vol/vol0/proj");
	f.typ.select("tree");
	f.disk.setText("10M");
	f.files.setText("1K");
	press(f, "OK");
	f = (NewQuotasFrame) dialog(a, 2, "Modify");
	assertEquals("/vol/vol0/proj", f.target.getText());
	f.disk.setText("20M");
	press(f, "OK");
	press(a, "Save");
	// Fields are joined by single spaces with a trailing one, and the header is kept as is.
	assertEquals(header + "/vol/vol0/proj tree 20M 1K \n", file("/etc/quotas"));
	// The tree already exists on the filer, so making it again fails with File exists.
	assertEquals("quota: Can't create quota tree (File exists).", rsh("quota qtree vol/vol0/proj").trim());
    }

    @Test
    public void ifconfigAliasAddedAndDeletedOnTheFiler() throws Exception {
	FilerListUIApplet a = open("ifconfig", "ifconfig");
	// The editor lists the filer's interfaces, so e0's row is looked up rather than assumed; the
	// alias is made at OK, with no Save.
	AddAliasFrame f = (AddAliasFrame) dialog(a, find(a, "e0"), "Add Alias");
	f.addr.setText("10.9.9.9");
	press(f, "OK");
	int i = find(a, "10.9.9.9");
	assertEquals("10.9.9.9 255.255.255.255 10.9.9.9", row(a, i));
	assertTrue(rsh("ifconfig e0").indexOf("inet 10.9.9.9 ") >= 0);
	select(a, i);
	press(a, "Delete Alias");
	assertEquals(-1, find(a, "10.9.9.9"));
	assertEquals(-1, rsh("ifconfig e0").indexOf("10.9.9.9"));
	// a password changed on the filer meanwhile is told, not dropped
	f = (AddAliasFrame) dialog(a, find(a, "e0"), "Add Alias");
	f.addr.setText("10.9.9.8");
	// The password is changed on the filer behind the editor's back, so its OK is sent with the
	// old one.
	rsh("passwd " + PW + " other123");
	try {
	    press(f, "OK");
	} finally {
	    // Restored whatever OK does: the filer is shared by every test of the JVM, and all of them
	    // log in with PASSWORD.
	    new CommandModule(HOST, "root", "root", "other123", false).execute("passwd other123 " + PW);
	}
	assertEquals("Password incorrect, please try again.", Browser.said.get(0));
    }

    @Test
    public void cifsShareAndAccessMadeAndDeletedOnTheFiler() throws Exception {
	FilerListUIApplet a = open("cifs_shares", "shares");
	press(a, "New Share");
	NewShareFrame f = (NewShareFrame) a.f;
	f.name.setText("DOCS");
	f.mount.setText("/vol/vol0/docs");
	f.descr.setText("Documents");
	press(f, "OK");
	int i = find(a, "DOCS");
	assertEquals("DOCS /vol/vol0/docs Documents", row(a, i));
	NewAccessFrame g = (NewAccessFrame) dialog(a, i, "New Access");
	// Read and execute without write show as r-x in the access row right under the share.
	g.rwx.set(true, false, true);
	g.c.select(1);
	g.t.setText("alice");
	press(g, "OK");
	assertEquals("r-x alice", row(a, find(a, "DOCS") + 1));
	select(a, find(a, "DOCS"));
	press(a, "Delete");
	assertEquals(-1, find(a, "DOCS"));
	// Delete acts on the filer at once, so the share is gone there with no Save.
	assertEquals(-1, rsh("cifs shares").indexOf("DOCS"));
    }

    // ---- the rules the editors rest on ----

    /** Each file dialog's checks, with the code's own messages; OK keeps a rejected dialog open. */
    @Test
    public void fileDialogsRejectBadInput() throws Exception {
	FilerListUIApplet hosts = open("hosts", "hosts", "/etc/hosts", "10.0.0.1 filer\n");
	// Three bad fields at once: an octet over 255, a name starting with a dot, and a comment
	// without #.
	NewHostsFrame h = (NewHostsFrame) dialog(hosts, 1, "Insert");
	h.IP.setText("10.0.0.256");
	h.host.setText(".filer");
	h.comment.setText("no hash");
	press(h, "OK");
	// the alert's line breaks are script line continuations, as in a browser
	assertEquals("Invalid IP numberInvalid Host NameComment must begin with a '#'", Browser.said.get(0));
	// A rejected OK leaves the dialog showing, and Cancel then closes it without adding a row.
	assertTrue(h.isShowing());
	press(h, "Cancel");
	assertEquals(2, rows(hosts));

	FilerListUIApplet exports = open("exports", "exports", "/etc/exports", "/vol/vol0\n");
	LineObject export = (LineObject) exports.lineList.elementAt(0);
	// Dialogs are built straight from a row and its index, never shown, and checked through
	// checkInput, which returns every message joined by newlines.
	NewExportsFrame e = new NewExportsFrame((FilerExportsFileUIApplet) exports, export, 0);
	e.path.setText("vol0");
	e.anon.setText("x");
	assertEquals("Invalid Path\nAnonymous UID must be a number", e.checkInput());
	e.path.setText("/vol/vol0");
	// The UID range is 0 to 65535, so 65536 is one past the top.
	e.anon.setText("65536");
	assertEquals("Anonymous UID must be between 0..65535", e.checkInput());
	e.dispose();
	NewOptionFrame o = new NewOptionFrame((FilerExportsFileUIApplet) exports, export, 0);
	assertEquals("Invalid Host name", o.checkInput());
	o.host.setText("admin host");
	assertEquals("Invalid Host name", o.checkInput());
	o.dispose();

	// No file is written, so the page keeps whatever an earlier test left in /etc/hosts.equiv; the
	// check runs on an empty dialog.
	FilerListUIApplet equiv = open("hosts_equiv", "equiv");
	NewEquivFrame q = new NewEquivFrame(equiv, null, 0);
	assertEquals("Invalid Host Name or IP Number", q.checkInput());
	q.dispose();

	FilerListUIApplet mimetypes = open("mimetypes", "mimetypes");
	NewMimetypesFrame m = new NewMimetypesFrame(mimetypes, null, 0);
	m.extension.setText("txt");
	m.comment.setText("text");
	assertEquals("Fill in all fields\nComment must start with a '#'", m.checkInput());
	m.dispose();

	FilerListUIApplet netgroup = open("netgroup", "netgroup", "/etc/netgroup", "g1 (h1,,)\n");
	NewMemberFrame n = new NewMemberFrame((FilerNetgroupFileUIApplet) netgroup, (LineObject) netgroup.lineList.elementAt(0), 0);
	n.memberType.select("host");
	// Each failing rule adds its own line, here the illegal host and the blank member, both for
	// the one empty member field.
	assertEquals("Illegal Host\nMember may not be blank.", n.checkInput());
	n.dispose();

	FilerListUIApplet prefixes = open("hostprefixes", "prefixes");
	NewPrefixFrame p = new NewPrefixFrame(prefixes, null, 0);
	p.hosts.setText("www 10.0.0.8 .x x.");
	// Two of the four names fail, one message each.
	assertEquals("Invalid Host Name/Addr\nInvalid Host Name/Addr", p.checkInput());
	p.dispose();

	FilerListUIApplet quotas = open("quotas", "quotas");
	NewQuotasFrame t = new NewQuotasFrame((FilerQuotasFileUIApplet) quotas, null, 0);
	// the volumes come from the filer
	assertTrue(t.typ.getItem(t.typ.getItemCount() - 1).startsWith("group@/vol/"));
	t.typ.select("tree");
	t.target.setText("/vol/vol0/a/b");
	t.disk.setText("10X");
	t.files.setText("1K");
	// A tree target must sit one level under its volume and /vol/vol0/a/b is two; the disk limit's
	// X unit is refused while 1K passes.
	assertEquals("Target path for tree must be exactly one level deep.\nInvalid Disk Space Limit", t.checkInput());
	t.dispose();

	FilerListUIApplet syslog = open("syslog", "syslog", "/etc/syslog.conf", "*.err\t/dev/console\n");
	NewActionFrame s = new NewActionFrame(syslog, null, 0);
	s.action.setText("console");
	assertEquals("Invalid Action", s.checkInput());
	s.action.setText("@");
	assertEquals("Action is an invalid host", s.checkInput());
	s.dispose();
	NewSelectorFrame sel = new NewSelectorFrame(syslog, (LineObject) syslog.lineList.elementAt(0), 0);
	// A selector needs at least one priority and one facility ticked; a fresh dialog has none.
	assertEquals("Must specify at least one priority\nMust specify at least one facility", sel.checkInput());
	sel.dispose();
	NewCommentFrame c = new NewCommentFrame(syslog, null, 0);
	c.comment.setText("x");
	assertEquals("Comment must begin with '#'", c.checkInput());
	c.dispose();

	FilerListUIApplet translations = open("translations", "translations");
	NewTranslationsFrame r = new NewTranslationsFrame(translations, null, 0);
	r.temp.setText("/a/*");
	assertEquals("Fill in Result", r.checkInput());
	r.res.setText("/b/**");
	// The result may hold no more * than the template: two against one.
	assertEquals("Result has more '*'s than Template", r.checkInput());
	r.temp.setText("");
	r.cmd.select("Pass");
	// Pass reports only the empty template; the result's extra * is not flagged with it.
	assertEquals("Fill in Template", r.checkInput());
	r.dispose();
    }

    /** The dialogs of the editors that act on the filer at once. */
    @Test
    public void immediateDialogsRejectBadInput() throws Exception {
	FilerListUIApplet shares = open("cifs_shares", "shares");
	NewShareFrame s = new NewShareFrame((FilerCIFSSharesUIApplet) shares, null, 0);
	s.user.setText("");
	// The blank user and every empty field are reported in one message, with an empty line between
	// the name and user messages.
	assertEquals("Share name required\n\nuser required\nInvalid Mount point\nDescription required", s.checkInput());
	s.name.setText("X");
	s.user.setText("root");
	s.mount.setText("/vol/vol0");
	s.descr.setText("123456789012345678901234567890123");
	assertEquals("Description must be shorter than 33 characters.", s.checkInput());
	s.dispose();
	NewAccessFrame n = (NewAccessFrame) dialog(shares, 0, "New Access");
	n.t.setText("");
	assertEquals("Access name is mising", n.checkInput());
	press(n, "Cancel");

	FilerListUIApplet ifconfig = open("ifconfig", "ifconfig");
	ModifyIfFrame m = (ModifyIfFrame) dialog(ifconfig, find(ifconfig, "e0"), "Modify");
	assertEquals("up", m.up.getSelectedItem());
	m.mask.setText("");
	m.broadcast.setText("");
	assertEquals("Netmask required\nBroadcast required", m.checkInput());
	assertEquals("255.255.255.0", m.mask.getText());
	m.addr.setText("1.2.3");
	assertEquals("Invalid IP number for Address", m.checkInput());
	press(m, "Cancel");
    }

    /** Delete takes a row's child rows with it; Modify of a child row keeps it under its parent. */
    @Test
    public void childRowsFollowTheirParent() throws Exception {
	FilerListUIApplet exports = open("exports", "exports", "/etc/exports", "/a -root=r1:r2\n/b -rw=w1\n");
	// Rows run /a, root=r1, root=r2, /b, rw=w1; Modify on row 2 opens the option dialog with the
	// option choice greyed, so only the host can change.
	ModOptionFrame o = (ModOptionFrame) dialog(exports, 2, "Modify");
	assertFalse(o.option.isEnabled());
	o.host.setText("r3");
	press(o, "OK");
	assertEquals("root=r3", row(exports, 2));
	select(exports, 0);
	press(exports, "Delete");
	// Deleting /a removed its two option rows with it, so /b is now row 0, shown as rw and 65534.
	assertEquals("/b rw 65534", row(exports, 0));
	press(exports, "Save");
	assertEquals("/b\t-rw=w1\n", file("/etc/exports"));

	FilerListUIApplet netgroup = open("netgroup", "netgroup", "/etc/netgroup", "g1 (h1,,) (h2,,)\ng2 g1\n");
	ModMemberFrame m = (ModMemberFrame) dialog(netgroup, 1, "Modify");
	assertEquals("h1", m.member.getText());
	m.member.setText("h9");
	press(m, "OK");
	// Row 3 is g2; deleting it also takes g2's member row, and the saved file keeps only g1.
	select(netgroup, 3);
	press(netgroup, "Delete");
	assertEquals(4, rows(netgroup));
	press(netgroup, "Save");
	assertEquals("g1\t(h9,,) (h2,,)\t\n", file("/etc/netgroup"));
    }

    /** Selectors read, edit and write as facility.level; a new action comes with a *.* selector. */
    @Test
    public void syslogSelectorsKeepFacilityDotLevel() throws Exception {
	FilerListUIApplet a = open("syslog", "syslog", "/etc/syslog.conf", "*.err;kern.debug\t/dev/console\n#c\nmail.info\t/var/log/mail\n");
	ModSelectorFrame m = (ModSelectorFrame) dialog(a, 2, "Modify");
	assertTrue(m.priority[2].getState());		// debug
	assertTrue(m.facility[4].getState());		// kern
	tick(m.facility, "mail");
	press(m, "OK");
	// Ticking mail keeps kern, so the row reads kern,mail and saves as kern,mail.debug.
	assertEquals("debug kern,mail", row(a, 2));
	select(a, 5);
	press(a, "Delete");
	NewActionFrame n = (NewActionFrame) dialog(a, 5, "New Action");
	n.action.setText("@loghost");
	press(n, "OK");
	// The *.* selector that comes with the new action sits at row 6, and both are written as *.*
	// then a tab and @loghost.
	assertEquals("* *", row(a, 6));
	press(a, "Save");
	assertEquals("*.err;kern,mail.debug\t/dev/console\n#c\n*.*\t@loghost\n", file("/etc/syslog.conf"));
    }

    /** Reload and leaving the page ask before unsaved edits are dropped. */
    @Test
    public void unsavedEditsNeedConsent() throws Exception {
	FilerListUIApplet a = open("translations", "translations", "/etc/httpd.translations", "Pass /x/*\n");
	select(a, 0);
	press(a, "Delete");
	press(a, "Reload");
	// No answer is queued, so the question is refused and the list is not reloaded.
	assertEquals("There are unsaved changes. Discard them and reload data from filer?", Browser.said.get(0));
	assertEquals(1, rows(a));
	// t consents to the next question, so this Reload drops the delete.
	Browser.answers.add("t");
	press(a, "Reload");
	assertEquals("Pass /x/*", row(a, 0));

	select(a, 0);
	press(a, "Delete");
	Browser.answers.add("t");
	((Browser.Page) pages.remove("translations")).close();
	// The question at leaving is said[2], after the two Reload questions; the queued t chose OK,
	// so the delete was saved and the file is empty.
	assertEquals("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving.", Browser.said.get(2));
	assertEquals("", file("/etc/httpd.translations"));
    }

    /** Reload works with a share's no-access row selected. */
    @Test
    public void cifsReloadFromANoAccessRow() throws Exception {
	FilerListUIApplet a = open("cifs_shares", "shares");
	// The share is changed on the filer while the editor holds the old list and put back after the
	// Reload, so the row's x proves Reload read the filer with the access row selected.
	rsh("cifs shares -change C$ x");
	select(a, find(a, "C$") + 1);
	press(a, "Reload");
	rsh("cifs shares -change C$");
	assertEquals("C$ / x", row(a, find(a, "C$")));
    }

    /**
     * Comment lines and an export's comment, read or typed, are saved; a line with a bare option
     * is saved once as written, and Modify with a path makes a comment row an export.
     */
    @Test
    public void exportsCommentsSaved() throws Exception {
	FilerListUIApplet a = open("exports", "exports", "/etc/exports",
	    "# site exports\n/vol/vol0 -rw,root=adminhost\n/vol/vol1 -ro,anon=65535\n/vol/vol0/home -anon=0# staff\n");
	// The new line lands before /vol/vol1 with its comment after a tab; the /vol/vol0 line, which
	// holds a bare rw, is written exactly as read, while the others are rewritten tab-separated,
	// the staff comment split off its options.
	NewExportsFrame f = (NewExportsFrame) dialog(a, 2, "Insert Line");
	f.path.setText("/vol/vol1/tmp");
	f.comment.setText("# new");
	press(f, "OK");
	press(a, "Save");
	String saved = file("/etc/exports");
	assertEquals("# site exports\n/vol/vol0 -rw,root=adminhost\n/vol/vol1/tmp\t# new\n/vol/vol1\t-ro,anon=65535\n/vol/vol0/home\t-anon=0\t# staff\n", saved);
	f = (NewExportsFrame) dialog(a, 2, "Insert Line");
	f.path.setText("/vol/vol1/tmp2");
	press(f, "OK");
	press(a, "Save");
	// A second insert at row 2 goes above the first one, and without a comment the line is the
	// bare path.
	assertEquals(saved.replace("/vol/vol1/tmp\t", "/vol/vol1/tmp2\n/vol/vol1/tmp\t"), file("/etc/exports"));
	f = (NewExportsFrame) dialog(a, 0, "Modify");
	f.path.setText("/vol/vol2");
	f.comment.setText("# site");
	press(f, "OK");
	// Row 0 was the comment line; giving it a path made it an export shown as rw and 65534 with
	// the typed comment.
	assertEquals("/vol/vol2 rw 65534 # site", row(a, 0));
    }

    /** Modify of a comment row changes the comment. */
    @Test
    public void netgroupCommentModified() throws Exception {
	FilerListUIApplet a = open("netgroup", "netgroup", "/etc/netgroup", "# netgroups\ng1 (h1,,)\n");
	ModNetgroupFrame f = (ModNetgroupFrame) dialog(a, 0, "Modify");
	f.comment.setText("# groups");
	press(f, "OK");
	assertEquals("# groups", row(a, 0));
	press(a, "Save");
	assertEquals("# groups\ng1\t(h1,,)\t\n", file("/etc/netgroup"));
    }

    /** A blank in a mime type field or a path is refused; a dot is not. */
    @Test
    public void whiteSpaceRefused() throws Exception {
	NewMimetypesFrame m = new NewMimetypesFrame(open("mimetypes", "mimetypes"), null, 0);
	m.extension.setText("xls");
	m.mimeType.setText("application");
	m.subtype.setText("vnd.ms-excel");
	// An empty string means every field passed; the dots in vnd.ms-excel are allowed.
	assertEquals("", m.checkInput());
	m.extension.setText("h tm");
	assertEquals("White space not allowed in fields", m.checkInput());
	m.dispose();
	// checkPath is static, so the path rule is checked without a dialog.
	assertFalse(ListConfirmFrame.checkPath("/vol/vol0/a b"));
    }
}
