/*
 * Shows the filer's quota report under two fixed-width column headers, with a Reload button.
 * loadValues fetches the report using the password manager's password, drops the first three lines
 * and shows the rest. The loaded flag stops repeat loads unless a clear is requested. Reload
 * always forces a fresh load and allows a password prompt.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class FilerQuotaUIApplet extends FilerTaskUIApplet {

    TextArea report;
    Button reloadButton;
    boolean loaded = false;
    
    public void init() {
	super.init();

	setBackground(Color.white);

	GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridBag);
        c.fill = GridBagConstraints.HORIZONTAL;

	Component header1 = new Label("                                        Kbytes            Files                      ");
	header1.setFont(new Font("Courier", Font.BOLD, 12));
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(header1, c);
	add(header1);

	Component header2 = new Label("Type       ID    Volume    Tree      Used    Limit    Used    Limit   Quota Specifier");
	header2.setFont(new Font("Courier", Font.BOLD, 12));
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(header2, c);
	add(header2);
	
	report = new CmdText(10, 80);
	gridBag.setConstraints(report, c);
	add(report);

	Container panel = new Panel();
	reloadButton = new Button("Reload");
	panel.add(reloadButton);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(panel, c);
	add(panel);

	try {
	    loadValues(false, false);
	} catch (Exception e) {}
	
    }

    public boolean action(Event evt, Object what) {
	if (evt.target == reloadButton) {
	    reload(true);
	}
	return true;
    }

    /**
     * clearFlag is ignored; every reload clears and may prompt for the password.
     */
    public void reload(boolean clearFlag) {

	try {
	    loadValues(true, true);
	} catch (Exception e) {
	}
    }

    void loadValues(boolean clearFlag, boolean prompt) throws Exception {
	String value;

	// A non-clearing call returns early once a load has reached the filer; init's own call passes
	// false, false.
	if (!clearFlag && loaded) {
	    return;
	}

	String pw = passwordManager.getPassword(prompt);
	// Without a password, the report shows a placeholder and is disabled; loaded stays false, so
	// the next call tries again.
	if (pw == null) {
	    report.setText("<password required>");
	    report.enable(false);
	    new CommandModule();

	    return;
	}
	    
	report.setText("");
	try {
	    value = new CommandModule(filerName, "root", "root", pw, false).execute("quota report");
	    loaded = true;
	    if (value != null) {
		value = value.trim();
		// Returning here skips the enable(true) at the end, so the report stays disabled.
		if (value.indexOf("quotas are off") != -1) {
		    report.setText("<quotas are off>");
		    report.enable(false);
		    return;
		}
		// Newline is the delimiter and StringTokenizer skips empty lines, so the three lines
		// skipped below are the first three non-empty ones.
		StringTokenizer st = new StringTokenizer(value, "\n");
		
		/* skip the first three lines of text */
		if (st.hasMoreTokens())
		    value = st.nextToken();
		if (st.hasMoreTokens())
		    value = st.nextToken();
		if (st.hasMoreTokens())
		    value = st.nextToken();
		// nextToken("") switches to no delimiters and returns the rest of the output as one token,
		// newlines included; output of only three lines leaves the area empty.
		if (st.hasMoreTokens())
		    report.setText(st.nextToken(""));
	    }
	} catch (Exception e) {
	    dialogManager.poseAlert("Error communicating with filer.");
	}

	// Also reached after a communication error, leaving an empty but enabled report.
	report.enable(true);
    }
}
