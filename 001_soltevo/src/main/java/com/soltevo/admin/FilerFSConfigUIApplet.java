/*
 * Registers one settings field, bound to the wafl.maxdirsize configuration key and shown with a KB
 * unit and a help-page anchor.
 */
package com.soltevo.admin;

public class FilerFSConfigUIApplet extends FilerConfigUIApplet {
    final String[]	yesnoChoices = { "Yes", "No" };
    final String[]	onoffValues = { "on", "off" };
    final String[]	offonValues = { "off", "on" };

    void addFields(SettingsPanel p) {
	p.addLabeledField("Maximum Directory File Size: ",
	    new TextSetting(configManager, dialogManager, "wafl.maxdirsize", 20), "KB", 0, "fs_help.html#maxdirsize");
    }
}
