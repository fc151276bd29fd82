/*
 * Edits one configuration attribute through a Choice of fixed entries plus a trailing "other" item
 * backed by a free-text XComboOther field. choices holds the shown labels, and values holds the
 * stored strings at the same index. setText maps a stored value to its entry, or else to the other
 * item with the text shown. getText maps back, commitChange writes changes, and loadValue enables
 * the panel only when a value was fetched.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

/**
A GUI component for representing a subset of possible strings 
for a configuration parameter using a combo box, or a string for
an `unknown' configuration value.
@see XComboOther
@see Setting
*/
public class XComboSetting extends Panel implements Setting {
	ConfigManager configManager;
	DialogManager dialogManager;
	String attribute;
	String choices[], values[];
	Choice cb; int cb_idx;
	XComboOther other;

	public XComboSetting(ConfigManager configManager, DialogManager dialogManager, String attribute, String choices[], String values[], String other_label, XComboOther txt) {
		this.configManager = configManager;
		this.dialogManager = dialogManager;
		this.attribute = attribute;
		this.choices = choices;
		this.values = values;
		this.other = txt;

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;

		cb = new Choice();
		for(int i=0; i<choices.length; i++)
			cb.addItem(choices[i]);

		// cb_idx equals choices.length, so every lower index is a fixed entry and cb_idx is the
		// other item.
		cb_idx = choices.length;
		cb.addItem(other_label + "...");

		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.gridwidth = 1;
		layout.setConstraints(cb, constraints);
		add(cb);

		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints((Component) txt, constraints);
		add((Component) txt);
		
		enable(false);
	}

	public void enable(boolean val) {
		// The text field is usable only while the panel is enabled and the other item is selected.
		boolean showing_other = cb.getSelectedIndex() == cb_idx;

		cb.enable(val);
		((Component) other).enable(val && showing_other);

		super.enable(val);

		// initialise internal info in chooser to current settings
		cb.hide();
		cb.show();
	}

	public void setText(String value) {
		int n = 0;
		// values needs at least choices.length entries. An unmatched value leaves n at cb_idx and
		// selects the other item. With values {"yes","no"}, "maybe" selects index 2 and shows
		// "maybe" in the text field.
		while(n < cb_idx && !values[n].equals(value))
			n++;
	
		cb.select(n);

		// blank or display the "alternative" slot
		boolean showing_other = (n == cb_idx);
		other.setText((showing_other)? value : "");

		((Component) other).enable(cb.isEnabled() && showing_other);
	}

	public String getText() {
		if(cb.getSelectedIndex() < cb_idx)
			return(values[cb.getSelectedIndex()]);
		else 
			return(other.getText());
	}

	public boolean action(Event evt, Object arg) {
		if(evt.target == cb) {
			if(cb.getSelectedIndex() < cb_idx) {
				setText(values[cb.getSelectedIndex()]);
				commitChange();
			}
			else {
				String other_val = other.getText();
				setText(other_val);

				// An empty other value is not committed, so picking the other item alone writes
				// nothing.
				if(other_val.length() > 0)
					commitChange();
			}
		}
		else if(evt.target == other) {
			String value = other.getText();
			// Typing a fixed entry's label switches the chooser to that entry's stored value.
			for(int i=0; i<cb_idx; i++) {
				if(choices[i].equals(value))
				{
					setText(values[i]);
					break;
				}
			}

			commitChange();
		}

		// The event is retargeted to this panel so containers see the setting rather than its
		// inner widgets.
		evt.target = this;
		return(super.action(evt, arg));
	}

	public boolean commitChange() {
		try {
			if(isEnabled())
				configManager.setValue(attribute, getText(), true);
		}
		catch(ConfigValueException e) {
			dialogManager.poseAlert(e.getMessage());

			if(e.forceValue != null)
				setText(e.forceValue);

			return(false);
		}
		catch(AuthException e) {
			return(false);
		}
		catch(Exception e) {
			dialogManager.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer.");
			return(false);
		}

		return(true);
	}

	public void loadValue(boolean reset, boolean prompt)
		throws AuthException, Exception
	{
		if(!reset && isEnabled()) return;

		try {		
			String val = configManager.getValue(attribute, prompt);
			if(val != null) {
				setText(val);
				enable(true);
			}
			else {
				// With no value, the first fixed entry is shown, so values must not be empty.
				setText(values[0]);
				enable(false);
			}
		}
		catch(Exception e) {
			setText(values[0]);
			enable(false);

			throw e;
		}	
	}
}
