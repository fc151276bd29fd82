/*
 * Shows old and new password fields and a Change Password button on a grid layout. Pressing the
 * button authenticates a PasswdCmdModule with the old password and asks it to change to the new
 * one. On success it hands the new password to the password manager, so later commands use it.
 * Each failure is reported in an alert, with a rejected old password told apart from other errors.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.PasswdCmdModule;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerPasswdUIApplet extends FilerTaskUIApplet {

    TextField oldPasswordField;
    TextField newPasswordField;
    Button changePasswordButton;
    
    public void init() {
	super.init();

	setBackground(Color.white);

	GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridBag);
        c.fill = GridBagConstraints.HORIZONTAL;

	Label oldPwLabel = new Label("Old Password:", Label.RIGHT);
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.EAST;
	gridBag.setConstraints(oldPwLabel, c);
	add(oldPwLabel);

	oldPasswordField = new TextField("", 10);
	oldPasswordField.setEchoCharacter('*');
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(oldPasswordField, c);
	add(oldPasswordField);

	// An empty label with REMAINDER width closes the row, so the next label starts a new one;
	// gridwidth is reset to 1 before each row.
	Label endLabel = new Label("", Label.LEFT);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(endLabel, c);
	add(endLabel);


	Label newPwLabel = new Label("New Password:", Label.RIGHT);
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.EAST;
	gridBag.setConstraints(newPwLabel, c);
	add(newPwLabel);
	
	newPasswordField = new TextField("", 10);
	newPasswordField.setEchoCharacter('*');
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(newPasswordField, c);
	add(newPasswordField);

	Label endLabel2 = new Label("", Label.LEFT);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(endLabel2, c);
	add(endLabel2);

	Container panel = new Panel();
	changePasswordButton = new Button("Change Password");	
	panel.add(changePasswordButton);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(panel, c);
	add(panel);

	new PasswdCmdModule();

    }

    public boolean action(Event evt, Object what) {
	String oldpw, newpw;
	if (evt.target == changePasswordButton) {
	    oldpw = oldPasswordField.getText();
	    newpw = newPasswordField.getText();
	    try { 
		new PasswdCmdModule(filerName, "root", "root", oldpw, false).changePassword(newpw);
		// Runs only after changePassword returns, so a failed change leaves the stored password
		// untouched.
		passwordManager.setPassword(newpw);
		dialogManager.poseAlert("Password Changed");
	    } catch (AuthException e) { 
		dialogManager.poseAlert("Old password incorrect, please try again.");  
	    } catch (Exception e) {
		dialogManager.poseAlert("Error communicating with filer.");
	    }
	}
	// Every event is reported as handled, whatever its target.
	return true;
    }

    public void loadValues(boolean clear, boolean prompt)  {
    }
}
