/*
 * Adds three RAID rows to the settings panel: a timeout in hours, a reconstruct speed slider from
 * 1 to 10, and a scrub switch.
 */
package com.soltevo.admin;

public class FilerRAIDConfigUIApplet extends FilerConfigUIApplet {
	String[] yesnoChoices = { "Yes", "No" };
	String[] onoffValues = { "on", "off" };

	void addFields(SettingsPanel panel) {
		panel.addLabeledField("RAID Timeout: ", new TextSetting(configManager,
			dialogManager, "raid.timeout", 10), "Hours", 0,
			"raid_help.html#timeout");
		panel.addLabeledField("RAID Reconstruct Speed: ",
			new SliderSetting(configManager, dialogManager,
			"raid.reconstruct_speed", 1, 10, "slow", "fast"),
			"(1-10)", 0, "raid_help.html#reconstruct_speed");
		// Yes is stored as "on" and No as "off", paired by array index.
		panel.addLabeledField("RAID Scrub Enabled: ",
			new ChoiceSetting(configManager, dialogManager,
			"raid.scrub.enable", yesnoChoices, onoffValues),
			"", 0, "raid_help.html#scrub_enable");
	}
}
