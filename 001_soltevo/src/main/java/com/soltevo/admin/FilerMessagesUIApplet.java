/*
 * Shows the filer's /etc/messages file, read through RWFileCmdModule with the session password, in
 * a text area with a Reload button. The first load runs in init without a password prompt, while
 * Reload forces a fresh read and may prompt. When the text area cannot hold the whole file, older
 * text is dropped until the newest part fits.
 */
package com.soltevo.admin;

import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextArea;

public class FilerMessagesUIApplet extends FilerTaskUIApplet {
    TextArea	messages;
    Button	reloadButton;

    boolean	loaded = false;

    public void	init() {
	super.init();
	setBackground(Color.white);

	GridBagLayout		layout = new GridBagLayout();
	GridBagConstraints	c = new GridBagConstraints();
	setLayout(layout);
	c.fill = GridBagConstraints.HORIZONTAL;
	messages = new CmdText(15, 80);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints(messages, c);
	add(messages);
	Container	p = new Panel();
	reloadButton = new Button("Reload");
	p.add(reloadButton);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints(p, c);
	add(p);
	try {
	    loadValues(false, false);
	} catch (Exception e) {
	}
    }
    public boolean action(Event e, Object arg) {
	if (e.target == reloadButton)
	    reload(true);
	return (true);
    }
    public void	reload(boolean g) {
	try {
	    loadValues(true, true);
	} catch (Exception e) {
	}
    }
    void		loadValues(boolean force, boolean prompt) throws Exception {
	String		text, ntext, pw;
	int		i, len;

	// loaded is set once a read returns, so later non-forced calls skip the filer.
	if (! force && loaded)
	    return;
	pw = passwordManager.getPassword(prompt);
	if (pw == null) {
	    messages.setText("<password required>");
	    messages.enable(false);
	    new RWFileCmdModule();
	    return;
	}
	messages.setText("");
	try {
	    text = new RWFileCmdModule(filerName, "root", "root", pw, false).readFile("/etc/messages");
	    loaded = true;
	    if (text != null) {
		messages.setText(text);
		for(;;) {
		    ntext = messages.getText();
		    len = text.length();
		    // A shorter result from getText means the text area dropped characters.
		    if (ntext.length() >= len)
			break;
		    /* Output has been truncated. */
		    text = text.substring(len / 2);
		    // Skips past the first newline so the shown text starts on a whole line. For example,
		    // from 100000 characters the last 50000 are kept, minus any partial first line, and
		    // the loop checks again with the banner in front.
		    if ((i = text.indexOf("\n")) > 0 && i < len - 1)
			text = text.substring(1 + i);
		    messages.setText("***\n*** There were too many messages to display.\n*** Only the newest messages are shown below.\n***\n" + text);
		}
	    }
	} catch (Exception e) {
	}
	// Runs even after a failed read, leaving the cleared area enabled.
	messages.enable(true);
    }
}
