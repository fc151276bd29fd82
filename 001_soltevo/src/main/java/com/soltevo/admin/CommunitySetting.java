/*
 * Pairs a permission drop-down (undefined, read-only or read-write) with a name text field, bound
 * to attribute+".perm" and attribute+".name". The name is editable and loaded only while a
 * permission other than the first is selected. loadValue loads the permission first and then
 * decides whether to load the name.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

class CommunitySetting extends Panel implements Setting {
    final String permChoices[] = { "Undefined","Read-Only","Read-Write" };
    final String permValues[] = { "","ro","rw" };

    ChoiceSetting perm;
    TextSetting name;

    public CommunitySetting(ConfigManager cm,
	DialogManager dm, String attribute) {
	GridBagLayout layout = new GridBagLayout();
	this.setLayout(layout);

	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.HORIZONTAL;

	perm = new ChoiceSetting(cm,dm,attribute+".perm",permChoices,permValues);
	c.anchor = GridBagConstraints.EAST;
	c.gridwidth = 1;
	layout.setConstraints(perm, c);
	this.add(perm);

	name = new TextSetting(cm,dm,attribute+".name",30);
	c.anchor = GridBagConstraints.EAST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints(name, c);
	this.add(name);
    }

    public boolean action(Event evt, Object obj) {
	if (evt.target==perm) {
	    // Index 0 is the undefined permission, so choosing it disables the name, and any other
	    // choice enables it.
	    name.enable(perm.getSelectedIndex()>0);
	}
	return true;
    }

    public void loadValue(boolean ignoreHasChanged,boolean prompt)
	throws AuthException,Exception
    {
	// An auth failure on the permission is held back so the name still loads, with prompt set to
	// false. It is rethrown at the end.
	AuthException ae = null;
	try {
	    perm.loadValue(ignoreHasChanged,prompt);
	    if (perm.getSelectedIndex()==0) {
		name.setText(""); name.enable(false);
	    }
	} catch (AuthException e) {
	    prompt = false; ae = e;
	}
	// After an auth failure the permission has been reset to index 0, so only the held failure
	// makes the name load anyway, now without a prompt.
	if (ae!=null || perm.getSelectedIndex()>0)
	    name.loadValue(ignoreHasChanged,prompt);
	if (ae!=null) throw ae;
    }
}
