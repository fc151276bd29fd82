/*
 * Adds the SNMP settings rows: an enable switch stored as 1 or 0, contact and location text, then
 * eight community rows and eight traphost rows.
 */
package com.soltevo.admin;

public class FilerSNMPConfigUIApplet extends FilerConfigUIApplet {
	final String[] yesnoChoices =  { "Yes", "No" };
	final String[] onezeroValues = { "1", "0" };

	void addFields(SettingsPanel panel) {
		panel.addLabeledField("SNMP Enabled: ", new ChoiceSetting(
			configManager, dialogManager, "snmp.init",
				yesnoChoices, onezeroValues), "", 0,
				"snmp_help.html#init");
		panel.addLabeledField("Contact: ", new TextSetting
			(configManager, dialogManager, "snmp.contact", 30), "", 0,
				"snmp_help.html#contact");
		panel.addLabeledField("Location: ", new TextSetting(
			configManager, dialogManager, "snmp.location", 30), "", 0,
				"snmp_help.html#location");

		// Keys run from snmp.community1 to snmp.community8; only the first row of each group
		// carries a label, so the eight rows read as one block.
		for (int i = 1; i <= 8; i++) {
			panel.addLabeledField((i == 1) ? "Communities: " : "",
			new CommunitySetting(configManager,dialogManager,
			  "snmp.community" + i), "", 0,"snmp_help.html#community");
		}
		for (int i = 1; i <= 8; i++) {
			panel.addLabeledField((i == 1) ? "Traphosts: " : "",
			new TextSetting(configManager,dialogManager,
			  "snmp.traphost" + i, 30), "", 0,
			  "snmp_help.html#traphost");
		}
	}
}
