/*
 * A list that edits one configuration attribute by choosing among fixed values. The constructor
 * shows the choices labels, and values holds the stored string for the entry at the same index.
 * loadValue selects the stored value and enables the list. commitChange writes the selected value
 * back and shows rejections through the DialogManager. A disabled list means no value is loaded,
 * and commitChange writes nothing then.
 */
package com.soltevo.admin;

import com.soltevo.gui.ActionList;
import com.soltevo.gui.DialogManager;

import java.awt.Event;

public class ListSetting extends ActionList 
                         implements Setting {
    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    /**
     * Parallel to values: the label at index i stores values[i].
     */
    String[] choices;
    String[] values;

    public ListSetting(ConfigManager c, DialogManager d, String a, 
		       String[] ch, String[] va, 
		       int x, int y) {
        super(x, y);
	configManager = c;
	dialogManager = d;
	attribute = a;
	choices = ch;
	values = va;
	for(int i = 0; i < ch.length; i++) {
	    addItem(ch[i]);
	}
	// Disabled until loadValue finds a value.
	enable(false);
    }
    public void setText(String text) {
	int i;
	// Matching is exact against values, not against the labels; no match selects the first entry.
	for (i = 0; i < values.length; i++) {
	    if(values[i].equals(text)) break;
	}
	if (i == values.length) i = 0;
	select(i);
	makeVisible(i);
    }

    public String getText() {
	// null when no entry is selected.
	if (getSelectedIndex() < 0) return null;
	return values[getSelectedIndex()];
    }

    public boolean action(Event e, Object arg) {
	// Commits only when an entry is actually selected.
	if(getSelectedIndex() >= 0)
	    commitChange();
	e.target = this;
	return super.action(e, arg);
    }

    public boolean commitChange() {
	try {
	    if (isEnabled()) {
		configManager.setValue(attribute, 
				       getText(), true);
	    }
	} catch(ConfigValueException e) {
	    dialogManager.poseAlert(e.getMessage());
	    // When the config manager names a forced value, the selection is reset to it.
	    if(e.forceValue != null)
		setText(e.forceValue);
	    return false;
	} catch(com.soltevo.cmd.AuthException e) {
	    return false;
	} catch(Exception  e) { 
	    dialogManager.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer.");
	    return false;
	}
	return true;
    }
    public void loadValue(boolean forceSwitch, boolean forceLoad) 
	throws com.soltevo.cmd.AuthException, Exception {
	if (forceSwitch || !isEnabled()) {
	    try {
		String v = configManager.getValue(attribute, forceLoad);
		if (v != null) {
		    setText(v);
		    enable(true);
		} else {
		    // Falls back to the first value, which selects entry 0, and disables the list.
		    setText(values[0]);
		    enable(false);
		}
	    } catch(Exception e) { 
		setText(values[0]);
		enable(false);
		throw e; 
	    }
	}
    }
}
