/*
 * Adds two NIS settings to the panel: an enable choice whose Yes/No labels map by index to on/off,
 * and a domain name text field of width 20.
 */
package com.soltevo.admin;

public class FilerNISConfigUIApplet extends FilerConfigUIApplet {

    final String[]  yesnoChoices = {"Yes", "No"};
    final String[]  onoffValues = {"on", "off"};
    void addFields(SettingsPanel p) {
	p.addLabeledField("NIS Enabled: ", new ChoiceSetting(configManager, dialogManager, 
							     "nis.enable", yesnoChoices, onoffValues), 
			  "", 0, "nis_help.html#enable");
	p.addLabeledField("Domain Name: ", new TextSetting(configManager, dialogManager,
							   "nis.domainname", 20), 
			  "",  0, "nis_help.html#domainname");
    }
}
