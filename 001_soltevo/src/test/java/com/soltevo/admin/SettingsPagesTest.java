/*
 * Drives each configuration page through the Browser page harness the way a user would. open loads
 * the page's HTML against the test filer host, gives the password through page script, clears the
 * recorded dialogs and returns the settings applet. Tests reach controls by their position in the
 * applet's settings vector and feed them AWT events through enter, choose and press; save presses
 * Save Changes and checks that nothing is left pending. Results are read back on the filer side
 * through option, file or rsh, so each test follows a value from a control to the filer. The last
 * page opened is kept in a field and closed after each test.
 */
package com.soltevo.admin;

import static org.junit.Assert.*;
import static com.soltevo.TestFiler.file;
import static com.soltevo.TestFiler.rsh;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import browser.Browser;

import com.soltevo.TestFiler;
import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.OptionsCmdModule;
import com.soltevo.gui.DialogManager;

/**
 * Each settings page as a user works it against the filer stand-in: the page opens, the password
 * is given, a field is changed and Save Changes writes it to the filer.
 */
public class SettingsPagesTest {
    /**
     * Last page opened; leave closes it, so a test that closes it itself sets it to null to keep
     * it from being closed twice.
     */
    Browser.Page page;
    /**
     * Settings applet of the current page, set by open and read by field, save and the tests.
     */
    FilerConfigUIApplet applet;

    @BeforeClass
    public static void answerDialogs() {
	// Starts every test class run with an empty list of dialog answers; a test that needs a
	// confirm or prompt answered adds the answer just before the dialog appears.
	Browser.answers = new Vector();
    }

    @After
    public void leave() {
	if (page != null)
	    page.close();
    }

    FilerConfigUIApplet open(String name) throws Exception {
	// The relative path resolves against the working directory, so these tests must run from the
	// project root.
	page = Browser.open(new File("src/main/pages/na_admin/config/" + name + ".html"), TestFiler.host());
	page.eval("password.setPassword(\"" + TestFiler.PASSWORD + "\")");
	// Cleared after the password is given, so anything said while loading is dropped and index 0
	// of Browser.said belongs to the test.
	Browser.said.clear();
	return applet = (FilerConfigUIApplet) page.getApplet("settings");
    }

    Component field(int i) {
	// Index order is that of the settings vector, so every index used below depends on the page
	// keeping its settings in the same order.
	return (Component) applet.settings.settings.elementAt(i);
    }

    // What a user's Enter in a text field, pick in a Choice or click on a button sends.
    static void enter(TextField f, String text) {
	// The text is set before the event so that a listener reading the field on ACTION_PERFORMED
	// sees the new value.
	f.setText(text);
	f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
    }

    static void choose(Choice c, String item) {
	// AWT's select posts no ItemEvent when called from code, so the event a user's pick would
	// cause is dispatched by hand.
	c.select(item);
	c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    static void press(Button b) {
	b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    void save() {
	press(applet.configPanel.saveButton);
	// Tests that expect a refused save press the button themselves instead, since this assertion
	// would fail for them.
	assertFalse(applet.configPanel.unsavedChanges());
    }

    static String option(String name) throws Exception {
	// A fresh command module reads the option directly from the filer, apart from the page, and
	// trimming removes surrounding whitespace so values compare exactly.
	return new OptionsCmdModule(TestFiler.host(), "root", "root", TestFiler.PASSWORD, false).getOption(name).trim();
    }

    @Test
    public void autosupportMailhostsAreOneCommaList() throws Exception {
	open("autosupport");
	// The mailhost setting is a container of text fields: the first holds the current host, the
	// second takes a new one; with first "mh1", entering " mh2 " must save "mh1,mh2", blanks
	// trimmed.
	Container mailhosts = (Container) field(1);
	String first = ((TextField) mailhosts.getComponent(0)).getText();
	enter((TextField) mailhosts.getComponent(1), " mh2 ");
	save();
	assertEquals(first + ",mh2", option("autosupport.mailhost"));
    }

    @Test
    public void cifsSaves() throws Exception {
	open("cifs_index");
	enter((TextField) field(6), "nobody");
	save();
	assertEquals("nobody", option("cifs.guest_account"));
    }

    static int snmpSessions() {
	// Counts live threads that are SNMP sessions; comparing the count before and after further
	// queries shows whether they opened new sessions.
	int n = 0;
	for (Thread t : Thread.getAllStackTraces().keySet())
	    if (t instanceof Snmp.SnmpSession) n++;
	return n;
    }

    @Test
    public void cifsPageScriptQueriesShareOneSnmpSession() throws Exception {
	open("cifs_index");
	String get = "settings.getSnmp(\".1.3.6.1.4.1.789.1.1000.1.2.9.0\")";
	assertNotNull(page.eval(get));
	// Counted after the first query, which may be the one that opens the session.
	int sessions = snmpSessions();
	page.eval(get);
	page.eval(get);
	assertEquals(sessions, snmpSessions());
    }

    @Test
    public void dnsServersGoToResolvConf() throws Exception {
	open("dns");
	enter((TextField) field(2), "192.0.2.53");
	save();
	assertTrue(file("/etc/resolv.conf").startsWith("nameserver 192.0.2.53\n"));
	// After saving, the field must still show the address that was written.
	assertEquals("192.0.2.53", ((TextField) field(2)).getText());
    }

    @Test
    public void fsSaves() throws Exception {
	open("fs");
	enter((TextField) field(0), "20480");
	save();
	assertEquals("20480", option("wafl.maxdirsize"));
    }

    @Test
    public void httpSaves() throws Exception {
	open("http");
	enter((TextField) field(2), "/vol/vol0/www");
	save();
	assertEquals("/vol/vol0/www", option("httpd.rootdir"));
    }

    @Test
    public void miscTurnsNdmpOn() throws Exception {
	open("misc");
	choose((Choice) field(0), "Yes");
	save();
	assertTrue(rsh("ndmpd status").startsWith("ndmpd ON."));
    }

    @Test
    public void nfsReportsTheTwoGigabyteLimit() throws Exception {
	open("nfs");
	choose((Choice) field(10), "Yes");
	save();
	assertEquals("on", option("nfs.v2.df_2gb_lim"));
    }

    @Test
    public void nisSaves() throws Exception {
	open("nis");
	enter((TextField) field(1), "nis.example.com");
	save();
	assertEquals("nis.example.com", option("nis.domainname"));
    }

    @Test
    public void nameServicesGoToNsswitchConf() throws Exception {
	open("ns");
	Container hosts = (Container) field(0);
	choose((Choice) hosts.getComponent(0), "DNS");
	choose((Choice) hosts.getComponent(1), "Files");
	save();
	assertTrue(file("/etc/nsswitch.conf").indexOf("hosts: dns files\n") >= 0);
    }

    @Test
    public void networkDefaultGatewayGoesToRc() throws Exception {
	open("network");
	enter((TextField) field(1), "192.168.1.254");
	save();
	assertTrue(file("/etc/rc").indexOf("\nroute add default 192.168.1.254 1\n") >= 0);
    }

    @Test
    public void perfSaves() throws Exception {
	open("perf");
	choose((Choice) field(0), "Yes");
	save();
	assertEquals("on", option("httpd.timewait.enable"));
    }

    @Test
    public void raidSliderSaves() throws Exception {
	open("raid");
	// The slider is a container whose second component is the scrollbar; setValue posts no event,
	// so the adjustment a drag would cause is dispatched with the same value 7.
	Scrollbar bar = (Scrollbar) ((Container) field(1)).getComponent(1);
	bar.setValue(7);
	bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 7));
	save();
	assertEquals("7", option("raid.reconstruct_speed"));
	assertEquals(7, ((SliderSetting) field(1)).getValue());
    }

    @Test
    public void snmpCommunityIsAdded() throws Exception {
	open("snmp");
	// The second community row; choosing Read-Write must leave the code rw at the selected index
	// of the choice's values array.
	CommunitySetting second = (CommunitySetting) field(4);
	choose(second.perm, "Read-Write");
	enter(second.name, "private");
	save();
	assertTrue(rsh("snmp community").indexOf("rw private\n") >= 0);
	assertEquals("rw", second.perm.values[second.perm.getSelectedIndex()]);
    }

    @Test
    public void snmpTrapHostsSavedTogetherAreBothKept() throws Exception {
	open("snmp");
	enter((TextField) field(11), "192.0.2.162");
	enter((TextField) field(12), "192.0.2.163");
	try {
	    save();
	    String hosts = rsh("snmp traphost");
	    assertTrue(hosts, hosts.indexOf("192.0.2.162 ") >= 0 && hosts.indexOf("192.0.2.163 ") >= 0);
	} finally {
	    // Trap hosts stay on the filer after the test, so they are deleted even when an assertion
	    // fails.
	    rsh("snmp traphost delete 192.0.2.162; snmp traphost delete 192.0.2.163");
	}
    }

    @Test
    public void securityTelnetHostsAreAList() throws Exception {
	open("security");
	XComboSetting hosts = (XComboSetting) field(2);
	// Choosing Hosts... brings up the other panel; its first field is filled without an event and
	// only the second gets Enter, so one action has to commit the whole list "adminhost,backup".
	choose(hosts.cb, "Hosts...");
	Container other = (Container) hosts.other;
	((TextField) other.getComponent(0)).setText("adminhost");
	enter((TextField) other.getComponent(1), "backup");
	save();
	assertEquals("adminhost,backup", option("telnet.hosts"));
    }

    @Test
    public void changesStayPendingUntilSavedOrReverted() throws Exception {
	FilerConfigPanel panel = open("fs").configPanel;
	String saved = option("wafl.maxdirsize");
	enter((TextField) field(0), "4096");
	// getValue reports the pending value while getSavedValue still reports the filer's.
	assertEquals("4096", panel.getValue("wafl.maxdirsize", false));
	assertEquals(saved, panel.getSavedValue("wafl.maxdirsize", false));
	assertTrue(panel.saveButton.isEnabled());
	// Entering the saved value again leaves no unsaved change, so pending state is judged against
	// the saved value, not by counting edits.
	enter((TextField) field(0), saved);
	assertFalse(panel.unsavedChanges());
	enter((TextField) field(0), "4096");
	// Revert must put the field back to the saved text and write nothing to the filer.
	press(panel.revertButton);
	assertFalse(panel.unsavedChanges());
	assertEquals(saved, ((TextField) field(0)).getText());
	assertEquals(saved, option("wafl.maxdirsize"));
    }

    @Test
    public void aValueThatDoesNotParseIsRefusedWithTheFilersValue() throws Exception {
	FilerConfigPanel panel = open("dns").configPanel;
	String saved = ((TextField) field(2)).getText();
	// 300 is above 255, so the address is refused with an alert and the field returns to its
	// previous text.
	enter((TextField) field(2), "300.1.2.3");
	assertEquals("Invalid IP number: 300.1.2.3", Browser.said.get(0));
	assertEquals(saved, ((TextField) field(2)).getText());
	try {
	    // A non-number for a numeric option throws ConfigValueException whose forceValue carries
	    // the filer's current value.
	    panel.setValue("httpd.timeout", "soon", true);
	    fail("a timeout that is no number was taken");
	} catch (ConfigValueException e) {
	    assertEquals("Unable to interpret number: soon", e.getMessage());
	    assertEquals(option("httpd.timeout"), e.forceValue);
	}
	assertFalse(panel.unsavedChanges());
    }

    @Test
    public void aRefusedValueIsAlertedOnceThoughTheAlertTakesTheFocus() throws Exception {
	open("fs");
	final TextSetting f = (TextSetting) field(0);
	// This dialog manager records the alert and then posts LOST_FOCUS to the field, as a real
	// alert taking the focus would; the test expects that second trigger to raise no second alert.
	f.dialogManager = new DialogManager() {
	    public void poseAlert(String message) {
		Browser.said.add(message);
		f.postEvent(new Event(f, Event.LOST_FOCUS, null));
	    }
	    public boolean poseConfirm(String message) { return false; }
	    public String posePrompt(String message, String defaultVal) { return null; }
	};
	// A key press first, as when a user types, before the Enter.
	f.postEvent(new Event(f, 0, Event.KEY_PRESS, 0, 0, 'n', 0));
	enter(f, "2 min");
	assertEquals(1, Browser.said.size());
	assertEquals("Unable to interpret number: 2 min", Browser.said.get(0));
    }

    @Test
    public void readsNeedThePasswordAndGiveNullForWhatTheFilerLacks() throws Exception {
	FilerConfigPanel panel = open("nis").configPanel;
	// An unknown option and a name without a dot both read as null rather than throwing.
	assertNull(panel.getValue("no.such.option", false));
	assertNull(panel.getValue("nodots", false));
	page.eval("password.setPassword(\"wrong\")");
	try {
	    panel.getValue("nis.enable", false);
	    fail("read without the password");
	} catch (AuthException e) { }
	// After the failed read, reloading disables the fields and tells the user once about the
	// password.
	applet.reloadSettings();
	assertFalse(field(0).isEnabled());
	assertEquals(1, Browser.said.size());
	assertEquals("Password incorrect. Please enter the correct filer password and try again.", Browser.said.get(0));
    }

    @Test
    public void aLicenceCodeIsRefusedByTheFilerAndStaysPending() throws Exception {
	open("http");
	ComboSetting license = (ComboSetting) field(0);
	// Choosing Code... lets the text item take a licence code; the filer refuses this one, so the
	// change must stay pending and the saved value stay "not licensed".
	choose(license.choiceItem, "Code...");
	enter(license.textItem, "ABCDEFG");
	press(applet.configPanel.saveButton);
	assertTrue(Browser.said.get(0).startsWith("Error occured running 'license add': "));
	assertTrue(applet.configPanel.unsavedChanges());
	assertEquals("not licensed", applet.configPanel.getSavedValue("http.license", false));
    }

    @Test
    public void cifsSetupChangesWaitForCifsToStop() throws Exception {
	// CIFS is restarted so it is running when the save is tried.
	rsh("cifs restart");
	open("cifs_index");
	Choice semantics = (Choice) field(5);
	// Flips to whichever semantics is not current, so there is a change to save whatever the filer
	// starts with.
	choose(semantics, semantics.getSelectedItem().equals("PC") ? "UNIX" : "PC");
	press(applet.configPanel.saveButton);
	assertTrue(Browser.said.get(0).startsWith("You must terminate CIFS before changing configuration."));
	assertTrue(applet.configPanel.unsavedChanges());
    }

    @Test
    public void leavingWithUnsavedChangesAsksToSave() throws Exception {
	open("nis");
	choose((Choice) field(0), "Yes");
	// The answer t accepts the unsaved-changes confirm raised as the page closes, so closing saves
	// the change.
	Browser.answers.add("t");
	page.close();
	page = null;
	assertEquals("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving.", Browser.said.get(0));
	assertEquals("on", option("nis.enable"));
    }

    @Test
    public void theConfigurationManagerAppletAnswersInReplyCodes() throws Exception {
	// The manager applet answers page script with a reply code first: 0 then the value, N for an
	// unknown option, V then the filer's value, a colon and the message for a refused value, A for
	// a wrong password; with domain "nis.example.com" getValue gives "0nis.example.com".
	page = Browser.open(new File("src/main/pages/na_admin/config/nis_manager.html"), TestFiler.host());
	page.eval("config.setPassword(\"" + TestFiler.PASSWORD + "\")");
	applet = (FilerConfigUIApplet) page.getApplet("settings");
	FilerConfigApplet config = (FilerConfigApplet) page.getApplet("config");
	String domain = option("nis.domainname");
	assertEquals("0" + domain, page.eval("config.getValue(\"nis.domainname\",false)"));
	assertEquals("N", page.eval("config.getValue(\"no.such.option\",false)"));
	assertEquals("V" + option("httpd.timeout") + ":Unable to interpret number: soon", page.eval("config.setValue(\"httpd.timeout\",\"soon\",true)"));
	// The page's field reaches the manager through the page script.
	enter((TextField) field(1), "managed.example.com");
	assertEquals("0managed.example.com", page.eval("config.getValue(\"nis.domainname\",false)"));
	assertEquals("0" + domain, page.eval("config.getSavedValue(\"nis.domainname\",false)"));
	// The manager's own Save button writes the value the page's field left pending.
	press(config.configManager.saveButton);
	assertEquals("managed.example.com", option("nis.domainname"));
	assertEquals("0", page.eval("config.setValue(\"nis.domainname\",\"other.example.com\",true)"));
	page.eval("config.setPassword(\"wrong\")");
	assertEquals("A", page.eval("config.getValue(\"nis.domainname\",false)"));
	assertEquals("A", page.eval("config.getSavedValue(\"nis.domainname\",false)"));
	assertEquals("A", page.eval("config.setValue(\"nis.domainname\",\"x\",true)"));
    }

    @Test
    public void aChangeTheFilerDoesNotTakeIsNotReportedAsTaken() throws Exception {
	open("perf");
	// A ListSetting built by hand that maps Yes and No to on and off; it loads while the password
	// is right, so the commit under a wrong password must return false.
	ListSetting list = new ListSetting(applet.configManager, applet.dialogManager, "httpd.timewait.enable", new String[] { "Yes", "No" }, new String[] { "on", "off" }, 100, 2);
	list.loadValue(true, false);
	page.eval("password.setPassword(\"wrong\")");
	assertFalse(list.commitChange());
	page.close();
	open("http");
	page.eval("password.setPassword(\"wrong\")");
	assertFalse(((ComboSetting) field(0)).commitChange());
	// No filer answers at the page's filer address: the user is told.
	page.close();
	open("autosupport").configPanel.filerName = "127.0.0.254";
	enter((TextField) ((Container) field(1)).getComponent(1), "mh2");
	assertEquals(1, Browser.said.size());
	page.close();
	open("ns").configPanel.filerName = "127.0.0.254";
	choose((Choice) ((Container) field(0)).getComponent(1), "Files");
	assertEquals(1, Browser.said.size());
	page.close();
	open("raid").configPanel.filerName = "127.0.0.254";
	Scrollbar bar = (Scrollbar) ((Container) field(1)).getComponent(1);
	bar.setValue(3);
	bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 3));
	assertEquals(1, Browser.said.size());
    }
}
