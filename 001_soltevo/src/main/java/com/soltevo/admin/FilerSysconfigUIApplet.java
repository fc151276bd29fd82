/*
 * Shows the output of the sysconfig command run on the host the applet came from, fetched through
 * a root CommandModule with the password from the shared passwordManager. init adds a wide blank
 * label and one text area, then does a non-forced load. Reload and the inherited kick force a
 * refetch, and loaded stops non-forced calls once a fetch has gone through.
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

public class FilerSysconfigUIApplet extends FilerTaskUIApplet {

    TextArea sysconfig;

    Button reloadButton;

    boolean loaded = false;

    public FilerSysconfigUIApplet() {
    }

    public void init() {
	super.init();
	setBackground(Color.white);
	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridBag);

	c.fill = GridBagConstraints.HORIZONTAL;

	// spacer label to widen the applet
	Label l = new Label("                                                                              ");
	l.setFont(new Font("Courier", Font.BOLD, 12));
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(l, c);
	add(l);

	// main section
	sysconfig = new CmdText(10,80);

	gridBag.setConstraints(sysconfig, c);
	add(sysconfig);

	// button row
	Panel buttonPanel = new Panel();

	reloadButton = new Button("Reload");
	buttonPanel.add(reloadButton);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(buttonPanel, c);
	add(buttonPanel);

	try {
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
	    loadValues(true, true);
	} catch (Exception e) {
	}
    }

    //
    // Load data!
    //

    void loadValues(boolean force, boolean prompt)
    throws Exception {

	// Non-forced calls return after a successful fetch; forced ones (Reload, kick) always
	// continue.
	if ((!force) && loaded) { return; }

	String password = passwordManager.getPassword(prompt);

	// With no password, the area shows the placeholder and is disabled until a later load gets
	// one.
	if (password == null) {
	    sysconfig.setText("<password required>");
	    sysconfig.enable( false );

	    CommandModule cmdModule;
	    cmdModule = new CommandModule();

	    return;
	}

	sysconfig.setText("");

	CommandModule commands;

	commands = new CommandModule(filerName, "root", "root", password, false);

	try {
	    String result = commands.execute("sysconfig");
	    // loaded is set as soon as execute returns, even if it returned null, so later non-forced
	    // loads will not retry.
	    loaded = true;
	    if (result != null) {
		sysconfig.setText(result);
	    }
	 } catch (Exception e) {
	}

	sysconfig.enable( true );
    }
}
