/*
 * Text field bound to one configuration attribute. loadValue fetches the value through the
 * ConfigManager and enables the field only when a value came back. An action event writes the text
 * back with commitChange. The field starts disabled, and commitChange writes nothing while it is
 * disabled, so a value must be loaded first.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.ActionTextField;
import com.soltevo.gui.DialogManager;

import java.awt.Event;

public class TextSetting
	extends ActionTextField
	implements Setting
{
	ConfigManager configManager;
	DialogManager dialogManager;
	String attribute;

	public TextSetting(ConfigManager configManager, DialogManager dialogManager, String attribute, int ncol)
	{
		super(ncol);

		this.configManager = configManager;
		this.dialogManager = dialogManager;
		this.attribute = attribute;
		enable(false);
	}

	public boolean action(Event evt, Object arg)
	{
		// On a failed commit the text is selected so the user can retype it.
		if(!commitChange()) selectAll();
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
		// Without reset, a field that is already enabled keeps its current text.
		if(!reset && isEnabled()) return;

		try {
			String val = configManager.getValue(attribute, prompt);
			if(val != null) {
				setText(val);
				enable(true);
			}
			else {
				setText("");
				enable(false);
			}
		}
		catch(Exception e) {
			setText("");
			enable(false);

			throw e;
		}
	}
}
