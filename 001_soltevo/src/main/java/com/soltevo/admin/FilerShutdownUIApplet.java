/*
 * Lets the user halt or reboot the filer after a wait in minutes, optionally dumping core. init
 * builds the form. A Halt or Reboot click reaches doit, which gets the password, checks the wait
 * and sends one command over rsh as root. loadValues does nothing.
 */
package com.soltevo.admin;

import com.soltevo.cmd.Rsh;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerShutdownUIApplet extends FilerTaskUIApplet {
	Button haltButton, rebootButton;
	Checkbox dumpcore;
	TextField delay;

	public void init() {
		super.init();
		setBackground(Color.white);
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gb);

		c.fill = GridBagConstraints.HORIZONTAL;

		Label label = new Label("Wait: ", Label.RIGHT);
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = 1;
		gb.setConstraints(label, c);
		add(label);

		delay = new ActionTextField(5);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;
		gb.setConstraints(delay, c);
		add(delay);

		label = new Label("minutes (for CIFS clients)");
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(label, c);
		add(label);

		delay.setText("5");

		label = new Label("Dump Core: ", Label.RIGHT);
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = 1;
		gb.setConstraints(label, c);
		add(label);

		dumpcore = new Checkbox();
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(dumpcore, c);
		add(dumpcore);

		Panel panel = new Panel();
		haltButton = new Button("Halt");
		panel.add(haltButton);
		rebootButton = new Button("Reboot");
		panel.add(rebootButton);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(panel, c);
		add(panel);
	}

	public boolean action(Event event, Object arg) {
		if (event.target == haltButton) {
			doit("halt");
		} else if (event.target == rebootButton) {
			doit("reboot");
		}
		// Every event is reported as handled, including events from neither button.
		return true;
	}

	public void doit(String cmd) {
		String password = passwordManager.getPassword(true);
		if (password == null) return;

		int waitTime = 0;
		try {
			// A non-number, such as "abc" or an empty field, aborts with an alert; a negative wait
			// such as -3 is sent as 0.
			waitTime = Integer.valueOf(delay.getText()).intValue();
			if (waitTime < 0) waitTime = 0;
		} catch (NumberFormatException ex) {
			dialogManager.poseAlert("Unable to interpret number: " + delay.getText());
			return;
		}

		// Built as the command, an optional " -d", then " -t" and the minutes; Reboot with Dump
		// Core checked and a wait of 5 gives "reboot -d -t 5".
		String cmdString = cmd +
			(dumpcore.getState() ? " -d" : "") +
			" -t " + waitTime;

		try {
			Rsh rsh = new Rsh(filerName);
			// Only the first eight characters of the password are sent, after the prefix "root:".
			String pw = ((password.length()>8)
				? password.substring(0, 8) : password);
			rsh.cmdSend("root", "root:" + pw, cmdString);
		} catch (Exception ex) {
			// Any failure, including one from rsh, shows the same alert and is not retried.
			dialogManager.poseAlert("Error communicating with filer.");
		}
	}

	public void loadValues(boolean reload,boolean recoverPassword)
	throws Exception { }
}
