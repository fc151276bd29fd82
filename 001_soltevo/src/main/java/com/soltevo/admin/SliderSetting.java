package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;
import com.soltevo.gui.Slider;

/**
A GUI component for representing an integer configuration parameter
using a slider.
@see com.soltevo.gui.Slider
@see Setting
*/
public class SliderSetting extends Slider implements Setting
{
	ConfigManager configManager;
	DialogManager dialogManager;
	String attribute;
	
	/**
	Create a slider setting for changing an integer value.
	@param configManager the object that sets and retrieves 
	values in the config file
	@param dialogManager the object that reports certain
	responses of the `configManager'
	@param attribute the name of the attribute to set
	@param min the minimum value in the slider
	@param max the maximum value in the slider
	@param minLabel a label for the left of the slider
	@param maxLabel a label for the right of the slider
	*/
	public SliderSetting(ConfigManager configManager, DialogManager dialogManager, String attribute, int min, int max, String minLabel, String maxLabel) {
		super(min, max, minLabel, maxLabel);

		this.configManager = configManager;
		this.dialogManager = dialogManager;
		this.attribute = attribute;
		// Disabled until loadValue finds a value. valueChanged writes only while enabled.
		enable(false);
	}

	public void valueChanged() {
		try {
			if(isEnabled())
				configManager.setValue(attribute, getText(), true);
		}
		catch(ConfigValueException e) {
			dialogManager.poseAlert(e.getMessage());

			// When the config manager supplies a forced value, the slider moves to it.
			if(e.forceValue != null)
				setText(e.forceValue);
		}
		catch(AuthException e) {
		        }
		catch(Exception e) {
			dialogManager.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer.");
		}
	}

	/**
	 * The value is handed to the config manager as decimal text.
	 */
	public String getText() {
		return(Integer.toString(getValue()));
	}

	public void setText(String value) {
		try {
			// Text that does not parse as an integer, or null, puts the slider at its minimum. For
			// example, "abc" gives the minimum.
			setValue(Integer.valueOf(value).intValue());
		}
		catch(Exception e) {
			setValue(getMinimum());
		}
	}

	public void loadValue(boolean reset, boolean prompt) throws AuthException, Exception {
		// Without reset, a setting that already loaded (is enabled) is not fetched again.
		if(!reset && isEnabled())
			return;

		try {
			String val = configManager.getValue(attribute, prompt);
			if(val != null) {
				setText(val);
				enable(true);
			}
			else {
				// A null value means the setting is unavailable: show the minimum and disable.
				setValue(getMinimum());
				enable(false);
			}
		}
		catch(Exception e) {
			setValue(getMinimum());
			enable(false);

			// Resets first, then rethrows so SettingsPanel can react to an AuthException.
			throw e;
		}
	}
}
