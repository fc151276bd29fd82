/*
 * An applet with a subject field and a Send Mail button that asks the filer to send an autosupport
 * message. loadValues reads autosupport.enable through an OptionsCmdModule and enables the button
 * only when the value is "on". Pressing the button writes the subject as an option value. As a
 * ConfigClient, its reloadSettings call forces the enable flag to be read again.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.OptionsCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerAutosupportUIApplet extends FilerTaskUIApplet
				      implements ConfigClient {
    TextField subject;
    Button doitButton;

    boolean loaded = false;
    boolean enabled = false;

    public void init() {
	super.init();

	setBackground(java.awt.Color.white);

	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	this.setLayout(layout);
	c.fill = GridBagConstraints.HORIZONTAL;

	Label l = new Label("Subject:");
	c.anchor = GridBagConstraints.EAST;
	c.gridwidth = 1;
	layout.setConstraints(l, c);
	this.add(l);

	subject = new ActionTextField(40);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints(subject, c);
	this.add(subject);
	subject.setText("Testing");

	Panel p = new Panel();
	doitButton = new Button("Send Mail");
	p.add(doitButton);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints(p, c);
	this.add(p);

	// When getPassword(false) returns null, loaded stays false so a later call retries, and the
	// button remains disabled meanwhile.
	try { loadValues(false,false); } catch (Exception e) {}
    }

    public boolean action(Event evt, Object obj) {
	if (evt.target==doitButton)
	    doit();
	return true;
    }

    public void doit() {
	String password = passwordManager.getPassword(true);
	// A null password sends nothing.
	if (password==null) return;
	try {
	    OptionsCmdModule ocm = new OptionsCmdModule(
		    filerName, "root", "root",password,false);
	    // The subject is written as the value of autosupport.doit.
	    ocm.setOption("autosupport.doit",subject.getText());
	} catch (CmdParserException e) {
	    dialogManager.poseAlert(e.getMessage());
	} catch (Exception e) {
	    dialogManager.poseAlert("Error communicating with filer.");
	}
    }

    void loadValues(boolean ignoreHasChanged,boolean saved)
	throws Exception 
    {
	// Once loaded, only a call with ignoreHasChanged set reads the flag again, as reloadSettings
	// does.
	if (ignoreHasChanged || !loaded) {
	    try {
		String v;
		String password = passwordManager.getPassword(false);
	        if (password!=null) {
		    OptionsCmdModule ocm = new OptionsCmdModule(
			    filerName, "root", "root", password,false);
		    v = ocm.getOption("autosupport.enable");
		    // The value is trimmed before comparing, so "on " with trailing whitespace still
		    // counts; any other value, or an exception, disables sending.
		    enabled = (v.trim().equals("on"));
		    loaded = true;
		}
	    } catch (Exception e) {
		enabled = false;
	    }
	    doitButton.enable(enabled);
	}
    }

    public void reloadSettings() {
	try {
	    loadValues(true,true);
	} catch (Exception e) {
	}
    }
}
