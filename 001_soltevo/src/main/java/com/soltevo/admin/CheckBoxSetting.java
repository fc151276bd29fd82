/*
 * A checkbox bound to one on/off configuration attribute through a ConfigManager. loadValue reads
 * the attribute, checks the box for "on" and clears it for anything else, and disables it when no
 * value exists. commitChange writes "on" or "off" back, but only while the box is enabled. Being
 * enabled also marks the box as loaded, so loadValue skips an enabled box unless ignoreHasChanged
 * is set.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Checkbox;
import java.awt.Event;

public class CheckBoxSetting extends Checkbox implements Setting {
    ConfigManager cm; 
    DialogManager dm; 
    String attribute;
    public CheckBoxSetting(ConfigManager cm, DialogManager dm, String attribute, String label) {
	super();
	this.setLabel(label);
	this.cm = cm; this.dm = dm; this.attribute = attribute;
	enable(false);
    }

    public boolean action(Event evt, Object obj) {
	return super.action(evt,obj);
    }

    public boolean commitChange() {
        String state;

	if (this.getState()) state = "on"; else state = "off";
	try { if (isEnabled()) cm.setValue(attribute,state,true); }
	catch (ConfigValueException e) {
            dm.poseAlert(e.getMessage());
	    // When the manager rejects the value and supplies a replacement, the box is set to match
	    // it; for example, forceValue "off" unchecks it.
	    if (e.forceValue!=null) setState(e.forceValue.compareTo("on")==0);
	    return false;
	}
	catch (AuthException e) { return false; }
	catch (Exception e) { return false; }
        System.out.println("ok commit");
        return true;
    }

    public void loadValue(boolean ignoreHasChanged,boolean prompt) 
	throws AuthException,Exception 
    {
	if (!ignoreHasChanged && isEnabled()) return;
	try {
	    String v = cm.getValue(attribute,prompt);
	    if (v!=null) {
		enable(true); 
		if (v.compareTo("on")==0) setState(true);
		else setState(false);
		enable(true);
	    } else {
		setState(false); enable(false);
	    }
	} catch (Exception e) {
	    // On any failure the box is cleared and disabled before the exception is rethrown, so a
	    // later loadValue with ignoreHasChanged false still retries.
	    setState(false); enable(false); throw e;
	}
    }
}
