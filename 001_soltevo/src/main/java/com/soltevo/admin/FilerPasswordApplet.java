/*
 * Sets up password handling for the filer named by the page's host. With a passwordManager
 * parameter, it delegates to a PasswordManagerProxy and shows nothing. Otherwise it builds and
 * displays a FilerPasswordPanel, which then serves as the manager. getPassword and setPassword
 * just forward to whichever manager was chosen.
 */
package com.soltevo.admin;

import com.soltevo.gui.AppletDialogManager;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class FilerPasswordApplet extends Applet {

    String filerName;
    String clientName;
    PasswordClientProxy passwordClient;
    AppletDialogManager dialogManager;
    PasswordManager passwordManager;


    GridBagLayout gridBag;

    public void init() {
	
	// get configuration parameters.
	filerName = getDocumentBase().getHost();
	clientName = getParameter("client");

	// Without a client parameter the client stays null, and a local panel then notifies no one
	// when a password checks out.
	if (clientName != null) {
	    passwordClient = new PasswordClientProxy(this, clientName);
	} else {
	    passwordClient = null;
	}
	
	dialogManager = new AppletDialogManager(this);

	FilerPasswordPanel passwordPanel = null;
	String managerName = getParameter("passwordManager");
	if (managerName != null) {
	    passwordManager = new PasswordManagerProxy(this, managerName);
	} else {
	    passwordManager = passwordPanel = new FilerPasswordPanel(filerName, dialogManager, passwordClient);
	}

	setBackground(Color.white);
	
        gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridBag);
        c.fill = GridBagConstraints.HORIZONTAL;

	if (passwordPanel != null) {
	    c.anchor = GridBagConstraints.WEST;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridBag.setConstraints(passwordPanel, c);
	    add(passwordPanel);
	}
    }

    public String getPassword(String prompt) {
	// The prompt arrives as a string; only exactly "true" asks for an alert, so "TRUE" or "yes"
	// count as false.
	return passwordManager.getPassword(prompt.equals("true"));
    }

    public void setPassword(String password) {
	passwordManager.setPassword(password);
    }
    

}
