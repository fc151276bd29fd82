/*
 * A panel of 24 hour checkboxes that edits one configuration attribute stored as a comma-separated
 * list of hour indices. loadValue reads the attribute through the ConfigManager and fills the
 * boxes with setText. It enables the panel only when a value exists. An action event reaching the
 * panel then calls commitChange, which writes getText back to the same attribute. The enabled
 * state also serves as a "value loaded" flag: loadValue skips an enabled panel unless forceSwitch
 * is set, and commitChange writes nothing while the panel is disabled.
 */
package com.soltevo.admin;

import com.soltevo.gui.CircleLayout;
import com.soltevo.gui.DialogManager;

import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;

public class HourSetting extends Panel implements Setting {
    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    /**
     * Indexed by hour 0–23. Index 0 is labelled 24, or 12 under AM, and index 12 is the PM box
     * labelled 12.
     */
    Checkbox hourCheckbox[];

    public HourSetting(ConfigManager c, DialogManager d, String a, boolean show_24) {
	configManager = c;
	dialogManager = d;
	attribute = a;
	hourCheckbox = new Checkbox[24];

	// With show_24, one circle holds all 24 boxes labelled 24,1..23. Otherwise two circles headed
	// AM and PM each show 12,1..11, with the PM boxes at indices 12–23.
	if (show_24) {
	    setLayout(new CircleLayout());
	    // The empty label takes the place the AM/PM label has in the twelve-hour layout.
	    add(new Label(""));
	    for(int hour = 0; hour < 24; hour++) {
		String label = "" + (hour == 0? 24 : hour);
		add(hourCheckbox[hour] = new Checkbox(label));
	    }
	} else {
	    Panel am = new Panel();
	    am.setLayout(new CircleLayout());
	    am.add(new Label("AM"));
	    for(int hour = 0; hour < 12; hour++) {
		String label = "" + (hour == 0? 12 : hour);
		am.add(hourCheckbox[hour] = new Checkbox(label));
	    }
	    add(am);
	    Panel pm = new Panel();
	    pm.setLayout(new CircleLayout());
	    pm.add(new Label("PM"));
	    for(int hour = 0; hour < 12; hour++) {
		String label = "" + (hour == 0? 12 : hour);
		pm.add(hourCheckbox[12+hour] = new Checkbox(label));
	    }
	    add(pm);
	}
	// Starts disabled so commitChange writes nothing until loadValue finds a value.
	enable(false);
    }

    public void enable(boolean enabled) {
	for (int hour = 0; hour < 24; hour++) {
	    hourCheckbox[hour].enable(enabled);
	}
	super.enable(enabled);
    }
    public void setText(String text) {
	// Clears every box first, so hours missing from text end up unchecked, and a null text leaves
	// all of them unchecked.
	for (int hour = 0; hour < 24; hour++) {
	    hourCheckbox[hour].setState(false);
	}
	if (text != null) {
	    int start_index = 0;
	    int i = 0;
	    // Example: "3,,14" yields the pieces "3", "" and "14". The empty piece is skipped because
	    // end_index equals start_index, so boxes 3 and 14 get checked. Non-numeric pieces are
	    // dropped by the catch.
	    do {
	        i = text.indexOf(",", start_index);
		int end_index = (i == -1? text.length() : i);
		if (end_index > start_index) {
		    try {
			Integer num =
			    Integer.valueOf(text.substring(start_index, end_index));
			hourCheckbox[num.intValue()].setState(true);
		    }
		    catch(NumberFormatException e) { }
		}
		// When i is -1 this resets start_index to 0, but the loop condition then ends the scan.
		start_index = i + 1;
	    } while(i >= 0);
	}
    }

    public String getText() {
	StringBuffer buffer = new StringBuffer();
	// Indices come out in ascending order, so boxes 0, 9 and 17 give "0,9,17", the same format
	// setText parses.
	for (int hour = 0; hour < 24; hour++) {
	    if (hourCheckbox[hour].getState()) {
		if (buffer.length() > 0) {
		    buffer.append(",");
		}
		buffer.append(hour);
	    }
	}
	return buffer.toString();
    }

    public boolean action(Event e, Object arg) {
	commitChange();
	// Retargets the event so containers see this panel, not the single checkbox, as the source.
	e.target = this;
	return super.action(e, arg);
    }

    /**
     * Returns false on a ConfigValueException or any other exception, while an AuthException falls
     * through to return true.
     */
    public boolean commitChange() {
	try {
	    if (isEnabled()) {
		configManager.setValue(attribute, 
				       getText(), true);
	    }
	} catch(ConfigValueException e) {
	    return false;
	} catch(com.soltevo.cmd.AuthException e) {
	} catch(Exception  e) { 
	    return false;
	}
	return true;
    }
    public void loadValue(boolean forceSwitch, boolean forceLoad) 
	throws com.soltevo.cmd.AuthException, Exception {
	// Reloads only when forced or when nothing is loaded yet. On a null value or a failure the
	// boxes are cleared and the panel disabled, and the exception is rethrown.
	if (forceSwitch || !isEnabled()) {
	    try {
		String v = configManager.getValue(attribute, forceLoad);
		if (v != null) {
		    setText(v);
		    enable(true);
		} else {
		    setText("");
		    enable(false);
		}
	    } catch(Exception e) { 
		setText("");
		enable(false);
		throw e; 
	    }
	}
    }
}
