/*
 * Shows Save Changes and Revert buttons, reads filer settings by attribute name, and holds edits
 * in a pending table until they are saved. Reads go through readValue, which sends each attribute
 * to a config file parsed line by line, to a command module, or to the generic options module.
 * Writes go back the same ways through write and writeValue. saveChanges sorts pending attributes
 * with group() so that all edits to one file, the CIFS setup, one SNMP community or the trap hosts
 * are written in one pass, and it drops a group's entries only once that write has returned. The
 * static line helpers treat a file as a Vector of lines keyed by their leading words.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CIFSCmdModule;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.LicenseCmdModule;
import com.soltevo.cmd.NDMPDCmdModule;
import com.soltevo.cmd.NFSCmdModule;
import com.soltevo.cmd.OptionsCmdModule;
import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.cmd.RoutedCmdModule;
import com.soltevo.cmd.SnmpCmdModule;
import com.soltevo.gui.DialogManager;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads filer settings by attribute name and keeps changes pending until "Save Changes" writes
 * them through the command modules and the files on the filer. A dotted name that is not one of
 * the names below is a filer option.
 */
public class FilerConfigPanel extends Panel implements ConfigManager {

    String filerName;
    DialogManager dialogManager;
    PasswordManager passwordManager;
    ConfigClient client;

    // attribute -> value not saved yet
    Hashtable changes;

    Button saveButton;
    Button revertButton;

    // Options the filer takes as numbers.
    static final String numberOptions = " raid.timeout httpd.timeout httpd.log.max_file_size wafl.maxdirsize ";

    public FilerConfigPanel(String filerName, DialogManager dialogManager, PasswordManager passwordManager, ConfigClient client) {
	this.filerName = filerName;
	this.dialogManager = dialogManager;
	this.passwordManager = passwordManager;
	this.client = client;
	changes = new Hashtable();

	setLayout(new FlowLayout(FlowLayout.RIGHT));
	saveButton = new Button("Save Changes");
	add(saveButton);
	revertButton = new Button("Revert");
	add(revertButton);
    }

    /**
     * Save writes every pending group. Revert drops all pending edits and has the client reload,
     * so the controls show the filer's values again.
     */
    public boolean action(Event evt, Object what) {
	if (evt.target == saveButton) {
	    saveChanges();
	} else if (evt.target == revertButton) {
	    changes.clear();
	    updateButtons();
	    if (client != null)
		client.reloadSettings();
	}
	// Returning true for any action, even one from neither button, stops the event here.
	return true;
    }

    public void updateButtons() {
	saveButton.enable(unsavedChanges());
	revertButton.enable(unsavedChanges());
    }

    public boolean unsavedChanges() {
	return !changes.isEmpty();
    }

    /**
     * A null from the password manager means no password was given, and it becomes an
     * AuthException.
     */
    String password(boolean prompt) throws AuthException {
	String pw = passwordManager.getPassword(prompt);
	if (pw == null)
	    throw new AuthException();
	return pw;
    }

    /**
     * The pending value if there is one, else the filer's; null if the filer has no such setting.
     */
    public String getValue(String attribute, boolean prompt) throws AuthException, Exception {
	// The password is asked for even when the answer comes from the pending table, so a read
	// without a password fails either way.
	String pw = password(prompt);
	if (changes.containsKey(attribute))
	    return (String) changes.get(attribute);
	return readValue(attribute, pw);
    }

    public String getSavedValue(String attribute, boolean prompt) throws AuthException, Exception {
	return readValue(attribute, password(prompt));
    }

    /**
     * Keeps v until saved; a value equal to the filer's drops the change. A number or IP number
     * that does not parse is refused, and the control goes back to the filer's value.
     */
    public void setValue(String attribute, String v, boolean reload) throws AuthException, ConfigValueException, Exception {
	// The saved value is read first, both to compare against v and to hand back in
	// ConfigValueException as the value the control returns to.
	String saved = readValue(attribute, password(true));
	// The blanks around the name make this a whole-word match: "raid.time" does not match, because
	// " raid.time " is not in the list.
	if (numberOptions.indexOf(" " + attribute + " ") >= 0 && !ListConfirmFrame.checkNumber(v))
	    throw new ConfigValueException("Unable to interpret number: " + v, saved);
	// An empty value passes, which lets the user clear a server or gateway.
	if ((attribute.startsWith("dns.server") || attribute.startsWith("cifs.ip") || attribute.equals("route.default"))
	    && v.length() > 0 && !ListConfirmFrame.checkIP(v))
	    throw new ConfigValueException("Invalid IP number: " + v, saved);
	// If the user edits a value and then types the old one back, nothing stays pending.
	if (v.equals(saved))
	    changes.remove(attribute);
	else
	    changes.put(attribute, v);
	updateButtons();
    }

    /**
     * Writes the changes, one group (a file, the CIFS setup, one community) at a time. A group
     * that fails is alerted and stays pending.
     */
    public void saveChanges() {
	// With no password this returns quietly and every change stays pending.
	String pw = passwordManager.getPassword(true);
	if (pw == null)
	    return;
	// Maps each group key to a table of that group's attributes and pending values.
	Hashtable groups = new Hashtable();
	for (Enumeration e = changes.keys(); e.hasMoreElements(); ) {
	    String attribute = (String) e.nextElement();
	    Hashtable group = (Hashtable) groups.get(group(attribute));
	    if (group == null)
		groups.put(group(attribute), group = new Hashtable());
	    group.put(attribute, changes.get(attribute));
	}
	// Groups are written in Hashtable enumeration order, which is not a fixed order.
	for (Enumeration e = groups.keys(); e.hasMoreElements(); ) {
	    String key = (String) e.nextElement();
	    Hashtable group = (Hashtable) groups.get(key);
	    try {
		write(key, group, pw);
		// This is reached only if write did not throw, so a failed group keeps its edits pending
		// for another try.
		for (Enumeration a = group.keys(); a.hasMoreElements(); )
		    changes.remove(a.nextElement());
	    } catch (Exception ex) {
		dialogManager.poseAlert((ex.getMessage() != null) ? ex.getMessage() : "Error communicating with filer.");
	    }
	}
	updateButtons();
	// The reload happens even after a failure, so the controls show what the filer now holds.
	if (client != null)
	    client.reloadSettings();
    }

    /**
     * Picks the unit an attribute is written in. For example, "snmp.community2.perm" and
     * "snmp.community2.name" both give "snmp.community2", so they are written together. Any name
     * not matched here is its own group and goes to writeValue.
     */
    static String group(String a) {
	if (a.startsWith("rc.") || a.equals("route.default"))
	    return "/etc/rc";
	if (a.startsWith("dns.server"))
	    return "/etc/resolv.conf";
	if (a.startsWith("nsswitch."))
	    return "/etc/nsswitch.conf";
	if (a.startsWith("cifs.ip") || a.equals("cifs.semantics"))
	    return "cifs";
	if (a.startsWith("snmp.community"))
	    return a.substring(0, a.lastIndexOf('.'));
	if (a.startsWith("snmp.traphost"))
	    return "snmp.traphost";
	return a;
    }

    String readValue(String a, String pw) throws AuthException, Exception {
	if (a.startsWith("rc.") || a.equals("route.default")) {
	    // The rc.* attributes and route.default all come from /etc/rc.
	    Vector rc = lines(readFile("/etc/rc", pw));
	    if (a.equals("rc.savecore"))
		return (find(rc, "savecore", 0) >= 0) ? "on" : "off";
	    if (a.equals("rc.rdate"))
		return value(rc, "rdate", 0);
	    if (a.equals("route.default")) {
		String gw = value(rc, "route add default", 0);
		return (gw == null || gw.length() == 0) ? "" : new StringTokenizer(gw).nextToken();
	    }
	    // Any other rc.* name has no setting and reads null.
	    return null;
	}
	if (a.startsWith("dns.server"))
	    return notNull(value(lines(readFile("/etc/resolv.conf", pw)), "nameserver", Integer.parseInt(a.substring(10)) - 1));
	if (a.startsWith("nsswitch."))
	    return notNull(value(lines(readFile("/etc/nsswitch.conf", pw)), a.substring(9) + ":", 0));
	if (a.endsWith(".license")) {
	    String rows[][] = new LicenseCmdModule(filerName, "root", "root", pw, false).getList();
	    for (int i = 0; i < rows.length; i++)
		if (a.equals(rows[i][0] + ".license"))
		    return rows[i][1];
	    return null;
	}
	if (a.equals("nfs.enable"))
	    return new NFSCmdModule(filerName, "root", "root", pw, false).getEnabled() ? "on" : "off";
	if (a.equals("ndmpd.enable"))
	    return new NDMPDCmdModule(filerName, "root", "root", pw, false).getEnabled() ? "on" : "off";
	if (a.equals("routed.enable"))
	    return new RoutedCmdModule(filerName, "root", "root", pw, false).getEnabled() ? "on" : "off";
	if (a.startsWith("snmp.")) {
	    SnmpCmdModule snmp = new SnmpCmdModule(filerName, "root", "root", pw, false);
	    if (a.equals("snmp.init"))
		return snmp.getInit() ? "1" : "0";
	    if (a.equals("snmp.contact"))
		return snmp.getContact();
	    if (a.equals("snmp.location"))
		return snmp.getLocation();
	    if (a.startsWith("snmp.traphost")) {
		String rows[][] = snmp.getTraphosts();
		int n = Integer.parseInt(a.substring(13));
		// Trap hosts count from 1: "snmp.traphost3" reads rows[2]. A number past the end reads "".
		return (n <= rows.length) ? rows[n - 1][0] : "";
	    }
	    if (a.startsWith("snmp.community")) {
		// A row is {name, perm}.
		String rows[][] = snmp.getCommunities();
		// "snmp.community2.name" gives "2", the text between the prefix and the last dot.
		int n = Integer.parseInt(a.substring(14, a.lastIndexOf('.')));
		if (n > rows.length)
		    return "";
		// Any suffix other than .perm reads the name.
		return a.endsWith(".perm") ? rows[n - 1][1] : rows[n - 1][0].trim();
	    }
	}
	if (a.startsWith("cifs.ip")) {
	    String wins[] = new CIFSCmdModule(filerName, "root", "root", pw, false).getWINS();
	    // WINS servers count from 0, unlike dns.server and snmp.traphost: "cifs.ip0" reads
	    // wins[0].
	    int i = Integer.parseInt(a.substring(7));
	    return (i < wins.length) ? wins[i] : "";
	}
	if (a.equals("cifs.semantics"))
	    return new CIFSCmdModule(filerName, "root", "root", pw, false).getSemantics();
	// A name without a dot reads null. Dotted names not matched above, including other snmp.*
	// names, are read as filer options.
	if (a.indexOf('.') < 0)
	    return null;
	try {
	    // The value comes back with the blanks that follow the name.
	    return new OptionsCmdModule(filerName, "root", "root", pw, false).getOption(a).trim();
	} catch (CmdParserException e) {
	    // The filer's "Invalid option" reply means no such setting and reads null. Other parse
	    // errors propagate.
	    if (e.getMessage().startsWith("Invalid option"))
		return null;
	    throw e;
	}
    }

    void write(String key, Hashtable g, String pw) throws AuthException, Exception {
	if (key.startsWith("/etc/")) {
	    // The whole file is read, edited as lines and written back, so lines no attribute touches
	    // are kept.
	    Vector v = lines(readFile(key, pw));
	    if (key.equals("/etc/resolv.conf")) {
		// The three nameserver slots are rebuilt: a pending value overrides the current one, all
		// old nameserver lines are removed, and the non-empty ones are appended in order. Clearing
		// server 2 of a, b, c leaves "nameserver a" and "nameserver c", so c reads as server 2
		// afterwards.
		String servers[] = new String[3];
		for (int i = 0; i < 3; i++)
		    servers[i] = pick(g, "dns.server" + (i + 1), notNull(value(v, "nameserver", i)));
		for (int i; (i = find(v, "nameserver", 0)) >= 0; )
		    v.removeElementAt(i);
		for (int i = 0; i < 3; i++)
		    if (servers[i].length() > 0)
			v.addElement("nameserver " + servers[i]);
	    }
	    // dns.server attributes match no branch here, since they were handled above. An empty
	    // value removes the line through put(null).
	    for (Enumeration e = g.keys(); e.hasMoreElements(); ) {
		String a = (String) e.nextElement();
		String s = (String) g.get(a);
		if (a.startsWith("nsswitch."))
		    put(v, a.substring(9) + ":", (s.length() > 0) ? a.substring(9) + ": " + s : null);
		else if (a.equals("rc.savecore"))
		    put(v, "savecore", s.equals("on") ? "savecore" : null);
		else if (a.equals("rc.rdate"))
		    put(v, "rdate", (s.length() > 0) ? "rdate " + s : null);
		else if (a.equals("route.default"))
		    put(v, "route add default", (s.length() > 0) ? "route add default " + s + " 1" : null);
	    }
	    // Writes the edited lines back to the file.
	    new RWFileCmdModule(filerName, "root", "root", pw, false).writeFileVector(key, v);
	} else if (key.equals("cifs")) {
	    // One commit for all; it refuses while CIFS runs.
	    CIFSCmdModule cifs = new CIFSCmdModule(filerName, "root", "root", pw, false);
	    // Each setter is called before the single commit below.
	    for (Enumeration e = g.keys(); e.hasMoreElements(); ) {
		String a = (String) e.nextElement();
		if (a.equals("cifs.semantics"))
		    cifs.setSemantics((String) g.get(a));
		else
		    cifs.setWINS((String) g.get(a), Integer.parseInt(a.substring(7)));
	    }
	    cifs.commit();
	} else if (key.startsWith("snmp.community")) {
	    SnmpCmdModule snmp = new SnmpCmdModule(filerName, "root", "root", pw, false);
	    // The current perm and name are read first, and pending values override them.
	    String oldPerm = readValue(key + ".perm", pw), oldName = readValue(key + ".name", pw);
	    String perm = pick(g, key + ".perm", oldPerm), name = pick(g, key + ".name", oldName);
	    // An old entry exists only if it has a perm. A new one is added only when both fields are
	    // non-empty, so clearing either one removes the community.
	    if (oldPerm.length() > 0)
		snmp.deleteCommunity(oldName, oldPerm);
	    if (perm.length() > 0 && name.length() > 0)
		snmp.addCommunity(name, perm);
	} else if (key.equals("snmp.traphost")) {
	    // All rows' old hosts go before the new ones come, so no row reads another row's host.
	    SnmpCmdModule snmp = new SnmpCmdModule(filerName, "root", "root", pw, false);
	    // Rows are read once before any delete, so each number refers to the list as it was before
	    // this save.
	    String rows[][] = snmp.getTraphosts();
	    for (Enumeration e = g.keys(); e.hasMoreElements(); ) {
		int n = Integer.parseInt(((String) e.nextElement()).substring(13));
		if (n <= rows.length)
		    snmp.deleteTraphost(rows[n - 1][0]);
	    }
	    // An empty value only deletes that row's old host.
	    for (Enumeration e = g.elements(); e.hasMoreElements(); ) {
		String v = (String) e.nextElement();
		if (v.length() > 0)
		    snmp.addTraphost(v);
	    }
	} else {
	    writeValue(key, (String) g.get(key), pw);
	}
    }

    void writeValue(String a, String v, String pw) throws AuthException, Exception {
	if (a.endsWith(".license")) {
	    LicenseCmdModule license = new LicenseCmdModule(filerName, "root", "root", pw, false);
	    // The service is the text before the first dot: "nfs.license" gives "nfs". The value "not
	    // licensed" disables the service, and any other value is added as its license.
	    String service = a.substring(0, a.indexOf('.'));
	    if (v.equals("not licensed"))
		license.disableLicense(service);
	    else
		license.addLicense(service, v);
	} else if (a.equals("nfs.enable")) {
	    // Only "on" enables. Any other value disables.
	    new NFSCmdModule(filerName, "root", "root", pw, false).setEnabled(v.equals("on"));
	} else if (a.equals("ndmpd.enable")) {
	    new NDMPDCmdModule(filerName, "root", "root", pw, false).setEnabled(v.equals("on"));
	} else if (a.equals("routed.enable")) {
	    new RoutedCmdModule(filerName, "root", "root", pw, false).setEnabled(v.equals("on"));
	} else if (a.equals("snmp.init")) {
	    new SnmpCmdModule(filerName, "root", "root", pw, false).setInit(v.equals("1"));
	} else if (a.equals("snmp.contact")) {
	    new SnmpCmdModule(filerName, "root", "root", pw, false).setContact(v);
	} else if (a.equals("snmp.location")) {
	    new SnmpCmdModule(filerName, "root", "root", pw, false).setLocation(v);
	} else {
	    // Every other attribute is set as a filer option.
	    new OptionsCmdModule(filerName, "root", "root", pw, false).setOption(a, v);
	}
    }

    // A missing file reads as empty.
    String readFile(String file, String pw) throws AuthException, Exception {
	// Any CmdParserException reads as an empty file, so a later write produces a file with only
	// the new lines.
	try {
	    return new RWFileCmdModule(filerName, "root", "root", pw, false).readFile(file);
	} catch (CmdParserException e) {
	    return "";
	}
    }

    static String notNull(String s) {
	return (s == null) ? "" : s;
    }

    static String pick(Hashtable g, String a, String old) {
	// A pending value wins even when it is empty.
	return g.containsKey(a) ? (String) g.get(a) : old;
    }

    // The lines of text, blank ones included.
    static Vector lines(String text) {
	Vector v = new Vector();
	// Splits on '\n' only, keeping empty lines: "a\n\nb\n" gives "a", "", "b", with no empty last
	// line.
	for (int i; (i = text.indexOf('\n')) >= 0; text = text.substring(i + 1))
	    v.addElement(text.substring(0, i));
	if (text.length() > 0)
	    v.addElement(text);
	return v;
    }

    // What follows the leading words key on the line, or null if the line does not start with them.
    static String rest(String line, String key) {
	StringTokenizer lt = new StringTokenizer(line, " \t"), kt = new StringTokenizer(key, " ");
	while (kt.hasMoreTokens())
	    if (!lt.hasMoreTokens() || !lt.nextToken().equals(kt.nextToken()))
		return null;
	return lt.hasMoreTokens() ? lt.nextToken("").trim() : "";
    }

    // The index of the n-th line (from 0) that starts with key, or -1.
    static int find(Vector v, String key, int n) {
	// n counts matches down, so n = 1 returns the second matching line.
	for (int i = 0; i < v.size(); i++)
	    if (rest((String) v.elementAt(i), key) != null && n-- == 0)
		return i;
	return -1;
    }

    static String value(Vector v, String key, int n) {
	int i = find(v, key, n);
	return (i < 0) ? null : rest((String) v.elementAt(i), key);
    }

    // Replaces the first line that starts with key, or appends; a null line removes it.
    static void put(Vector v, String key, String line) {
	// Only the first matching line is replaced or removed.
	int i = find(v, key, 0);
	if (i >= 0 && line != null)
	    v.setElementAt(line, i);
	else if (i >= 0)
	    v.removeElementAt(i);
	else if (line != null)
	    v.addElement(line);
    }
}
