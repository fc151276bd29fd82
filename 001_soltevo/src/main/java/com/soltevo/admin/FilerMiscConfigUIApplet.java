/*
 * Registers two yes/no settings, NDMP and saving core files on boot. Each stores "on" for Yes and
 * "off" for No under its configuration key.
 */
package com.soltevo.admin;

public class FilerMiscConfigUIApplet extends FilerConfigUIApplet {
    String[]	yesnoChoices = { "Yes", "No" };
    String[]	onoffValues = { "on", "off" };

    void addFields(SettingsPanel p) {
	p.addLabeledField("NDMP Enabled: ",
	    new ChoiceSetting(configManager, dialogManager, "ndmpd.enable", yesnoChoices, onoffValues), "", 0, "misc_help.html#ndmp");
	p.addLabeledField("Save Core Files:",
	    new ChoiceSetting(configManager, dialogManager, "rc.savecore", yesnoChoices, onoffValues), "(on boot)", 0, "misc_help.html#savecore");
    }
}
