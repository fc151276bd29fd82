/*
 * A drop-down bound to one configuration attribute, where choices holds the shown labels and
 * values holds the stored strings at the same indexes. Picking an item writes values[selected]
 * through the ConfigManager at once, from action. loadValue selects the item whose value matches
 * the stored string and enables the control, or selects item 0 and disables it when no value
 * exists. Errors other than auth and rejected values are shown as an alert.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Event;

public class ChoiceSetting extends Choice implements Setting {
    ConfigManager cm; 
    DialogManager dm; 
    String attribute;
    String values[];
    public ChoiceSetting(ConfigManager cm, DialogManager dm, 
	String attribute, String choices[], String values[]) 
    {
	super();
	this.cm = cm; this.dm = dm; this.attribute = attribute;
	this.values = values;
	for (int i=0; i<choices.length; i++) 
	    this.addItem(choices[i]);
	enable(false);
    }

    public void selectValue(String v) {
	// Falls back to index 0 when v matches no value, so with values {"on","off"} a stored "auto"
	// shows the first choice.
	int x=0;
	for (int i=0; i<values.length; i++) {
	    if (values[i].equals(v)) {
		x=i;
		break;
	    }
	}
	select(x);
    }

    public boolean action(Event evt, Object obj) {
	commitChange();
	return super.action(evt,obj);
    }

    public boolean commitChange() {
	try {
	    if (isEnabled())
		cm.setValue(attribute,values[getSelectedIndex()],true);
	} catch (ConfigValueException e) {
            dm.poseAlert(e.getMessage());
	    if (e.forceValue!=null) selectValue(e.forceValue);
	    return false;
	} catch (AuthException e) { return false; }
	catch (Exception e) { dm.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer."); return false; }
	return true;
    }

    public void loadValue(boolean ignoreHasChanged,boolean prompt) 
	throws AuthException,Exception
    {
	if (!ignoreHasChanged && isEnabled()) return;
	try {
	    String v = cm.getValue(attribute,prompt);
	    if (v!=null) {
		selectValue(v); 
		enable(true); 
		hide(); show();
	    } else { 
		select(0); enable(false);
	    }
	} catch (Exception e) {
	    select(0); enable(false); throw e;
	}
    }
}
