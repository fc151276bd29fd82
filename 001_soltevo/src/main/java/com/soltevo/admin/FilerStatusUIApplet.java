/*
 * Shows a storage host's uptime, interface statistics and disk usage by running uptime, netstat -i
 * and df on it through a CommandModule logged in as root, using the password from the shared
 * passwordManager. init lays out a bold header label and an output area for each command, then
 * does a first non-forced load. The Reload button and the inherited kick (called from start) force
 * a new load. The loaded flag keeps non-forced calls from fetching a second time.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class FilerStatusUIApplet extends FilerTaskUIApplet {

    Label uptime;
    TextArea netstati, df;
    Button reloadButton;

    /**
     * Set once the uptime command returns without throwing; after that, non-forced loads (init,
     * passwordAvailable) return at once, while forced ones still fetch.
     */
    boolean loaded = false;

    public FilerStatusUIApplet() {
    }

    public void init() {
	super.init();
	setBackground(Color.white);
	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridBag);

	c.fill = GridBagConstraints.HORIZONTAL;

	// main section
	Label l = new Label("Uptime");
	l.setFont(new Font("Courier", Font.BOLD, 12));
	c.anchor = GridBagConstraints.CENTER;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(l, c);
	add(l);

	uptime = new Label("");
	uptime.setFont(new Font("Courier", Font.PLAIN, 12));
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;

	gridBag.setConstraints(uptime, c);
	add(uptime);

	l = new Label("Iface Mtu  Network     Address     Ipkts    Ierrs Opkts    Oerrs Collis Queue ");
	l.setFont(new Font("Courier", Font.BOLD, 12));
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(l, c);
	add(l);

	netstati = new CmdText(5,80);

	gridBag.setConstraints(netstati, c);
	add(netstati);

	l = new Label("Filesystem             kbytes       used      avail  capacity  Mounted on              ");
	l.setFont(new Font("Courier", Font.BOLD, 12));
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(l, c);
	add(l);

	df = new CmdText(5,80);
	gridBag.setConstraints(df, c);
	add(df);

	// button row
	Panel buttonPanel = new Panel();

	reloadButton = new Button("Reload");
	buttonPanel.add(reloadButton);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(buttonPanel, c);
	add(buttonPanel);

	try {
	    // Non-forced and non-prompting: if the password manager returns null, the areas just show
	    // the placeholder until passwordAvailable or Reload loads again.
	    loadValues(false,false);
	} catch (Exception e) {
	}
    }

    //
    // Boilerplate Event handling stuff
    //

    public boolean action(Event evt, Object arg) {
	if (evt.target == reloadButton) {
	    reload(true);
	}
	return true;
    }

    //
    // Reload forces the values to be fetched again, prompting for a password.
    //

    public void reload(boolean prompt) {
	try {
	    // Forced and prompting, so a click always refetches, even after a successful load.
	    loadValues(true,true);
	} catch (Exception e) {
	}
    }

    //
    // Load data!
    //

    void loadValues(boolean force, boolean prompt)
    throws Exception {

	if ((!force) && loaded) { return; }

	String password = passwordManager.getPassword(prompt);

	// Without a password the three outputs show a placeholder and are disabled; they are enabled
	// again only at the end of a load that got a password.
	if (password == null) {
	    uptime.setText("<password required>");
	    netstati.setText("<password required>");
	    df.setText("<password required>");
	    uptime.enable(false);
	    netstati.enable(false);
	    df.enable(false);

	    CommandModule cmdModule;
	    cmdModule = new CommandModule();

	    return;
	}

	// Old output is cleared first, so a command that fails or prints only a header leaves its area
	// empty rather than stale.
	uptime.setText("");
	netstati.setText("");
	df.setText("");

	CommandModule commands;

	commands = new CommandModule(filerName, "root", "root", password, false);

	// Each command has its own try block, so one failing command does not stop the others from
	// running.
	try {
	    String result = commands.execute("uptime");
	    loaded = true;
	    if (result != null) {
		uptime.setText(result.trim());
	    }
	} catch (Exception e) {
	}

	try {
	    String result = commands.execute("netstat -i");
	    if (result != null) {
		String res = result.trim();

	    // Skip the header line; the rest is shown as is.
	    StringTokenizer st = new StringTokenizer(res, "\n");

	    // The first newline-separated token (the column header, already shown by the fixed label)
	    // is dropped, and nextToken with an empty delimiter set returns the rest of the string in
	    // one piece, line breaks kept. Example: "Name Mtu ...\nlo0 ...\nle0 ..." shows the lo0 and
	    // le0 lines, while a one-line output leaves the area blank.
	    if (st.hasMoreTokens()) { st.nextToken(); }

	    if (st.hasMoreTokens()) {
		netstati.setText(st.nextToken(""));
		}
	    }
	} catch (Exception e) {
	}

	try {
	    String result = commands.execute("df");
	    if (result != null) {
		String res = result.trim();

		// Skip the header line; the rest is shown as is.
		StringTokenizer st = new StringTokenizer(res, "\n");

		// Same header skip as for netstat, applied to the df output.
		if (st.hasMoreTokens()) { st.nextToken(); }

		if (st.hasMoreTokens()) {
		    df.setText(st.nextToken(""));
		    }
		}
	 } catch (Exception e) {
	}

	uptime.enable(true);
	netstati.enable(true);
	df.enable(true);
    }
}
