/*
 * Holds the filer password and tracks whether it works. Each check runs the version command on the
 * filer with the typed password. Success sets passwordOk and tells the optional PasswordClient; an
 * authentication failure or any other error clears it. getPassword hands out the text only while
 * passwordOk is set, so callers get null, and optionally an alert, until a check has passed.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.ActionTextField;
import com.soltevo.gui.DialogManager;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class FilerPasswordPanel extends Panel implements PasswordManager {

    String filerName;
    DialogManager dialogManager;
    String  message;
    ActionTextField passwordField;
    Button clearPasswordButton;

    /**
     * Result of the latest checkPassword call; it is not updated by editing the text until another
     * check runs.
     */
    boolean passwordOk;

    PasswordClient passwordClient;

    public FilerPasswordPanel(String hostname, DialogManager dialogManager, PasswordClient client) {

	this.filerName = hostname;
	this.dialogManager = dialogManager;
	this.passwordClient = client;

	GridBagLayout    gridBag;
	GridBagConstraints c;
	Label label;
	
	gridBag = new GridBagLayout();
        c = new GridBagConstraints();
        setLayout(gridBag);
        c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(0,2,0,2);

	label = new Label("Filer:", Label.RIGHT);
	c.anchor = GridBagConstraints.EAST;
	gridBag.setConstraints(label, c);
	add(label);

	label = new Label(hostname, Label.LEFT);
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(label, c);
	add(label);

	label = new Label("Password:", Label.RIGHT);
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.EAST;
	gridBag.setConstraints(label, c);
	add(label);

	passwordField = new ActionTextField(10);
	passwordField.setEchoCharacter('*');
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(passwordField, c);
	add(passwordField);
	
	// The button reuses the field's constraints, gridwidth 1 and anchor WEST, so it sits right
	// after the field on the same row.
	clearPasswordButton = new Button("Clear");
	gridBag.setConstraints(clearPasswordButton, c);
	add(clearPasswordButton);

	label = new Label("", Label.LEFT);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(label, c);
	add(label);

	// Checks the empty field once without alerts, so passwordOk reflects the filer's answer from
	// the start.
	checkPassword(false);
    }

    public boolean action(Event evt, Object what) {
	if (evt.target == passwordField) {
	    checkPassword(true);
	} else if (evt.target == clearPasswordButton) {
	    passwordField.setText("");
	    checkPassword(false);
	}
	    
	return true;
    }

    void checkPassword(boolean alert) {
	String curpw = passwordField.getText();

	try { 
	    new CommandModule(filerName, "root", "root", curpw, false).execute("version");
	    passwordOk = true;
	    if (passwordClient == null) {
		return;
	    }
	    passwordClient.passwordAvailable();
	} catch (AuthException e) {
	    passwordOk = false;
	    // A failing empty password gets no alert; a wrong one is selected so the user can retype
	    // it.
	    if (alert && curpw.length() > 0) {
		dialogManager.poseAlert("Password incorrect, please try again.");
		passwordField.selectAll();
	    } 
	} catch (Exception e) {
	    passwordOk = false;
	    if (alert) {
		dialogManager.poseAlert("Error communicating with filer.");
	    }
	}
    }

    public String getPassword(boolean alert) {
	String password = passwordField.getText();
	if (passwordOk) {
	    return password;
	} else { 
	    // With alert set, the message depends on whether the field is empty; either way null is
	    // returned.
	    if (alert) {
		if (password.length() == 0) {
		    dialogManager.poseAlert("This operation requires a password. Please enter the filer password in the field at the top of this page and try again.");
		} else {
		    dialogManager.poseAlert("Password incorrect. Please enter the correct filer password and try again.");
		}
	    }
	    return null;

	}
    }

    public void setPassword(String password) {
	passwordField.setText(password);
	// A password set from outside is checked at once, without alerts.
	checkPassword(false);
    }
}
