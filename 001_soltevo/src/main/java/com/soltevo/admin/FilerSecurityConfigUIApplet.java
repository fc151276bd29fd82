/*
 * Adds security rows: yes/no switches for root-only mount and root-only chown, stored as on or
 * off, and a combo setting for the hosts allowed to telnet.
 */
package com.soltevo.admin;

public class FilerSecurityConfigUIApplet extends FilerConfigUIApplet {
	final String[] yesnoChoices = { "Yes", "No" };
	final String[] onoffValues =  { "on", "off" };

	/**
	 * None is stored as "-" and All as "*", paired by array index.
	 */
	final String[] hostsChoices = { "None", "All" };
	final String[] hostsValues =  { "-", "*" };

	void addFields(SettingsPanel panel) {
		panel.addLabeledField("Only root allowed to mount: ",
			new ChoiceSetting(configManager,dialogManager,
				"nfs.mount_rootonly", yesnoChoices, onoffValues),
				"", 0, "security_help.html#mount_rootonly");
		panel.addLabeledField("Only root allowed to chown: ",
			new ChoiceSetting(configManager, dialogManager,
				"wafl.root_only_chown", yesnoChoices, onoffValues),
				"", 0, "security_help.html#root_only_chown");
		panel.addLabeledField("Hosts allowed to telnet: ",
			new XComboSetting(configManager,dialogManager,
				"telnet.hosts", hostsChoices, hostsValues,
				"Hosts", new NTextOther(5,20,",")), "", 0, 5,
				"security_help.html#telnet_hosts");
	}
}
