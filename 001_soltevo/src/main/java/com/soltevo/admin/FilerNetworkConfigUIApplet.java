/*
 * Adds three network settings to the panel: Yes/No choices stored as on/off for routed and for
 * path MTU discovery, and a 40-wide text field for the default gateway, labelled as applying on
 * boot.
 */
package com.soltevo.admin;

public class FilerNetworkConfigUIApplet extends FilerConfigUIApplet {
    

    final String[]  yesnoChoices = {"Yes", "No"};
    final String[]  onoffValues = {"on", "off"};

    void addFields(SettingsPanel p) {	
	p.addLabeledField("Routed Enabled:", new ChoiceSetting(configManager, dialogManager, 
						 "routed.enable", yesnoChoices, onoffValues), 
			  "", 0, "network_help.html#routed_enable");
	p.addLabeledField("Default Gateway:", new TextSetting(configManager, dialogManager,
							      "route.default",  40), 
			  "(on boot)", 0, "network_help.html#default_gateway");
	p.addLabeledField("MTU Discovery: ", new ChoiceSetting(configManager, dialogManager, 
							       "ip.path_mtu_discovery.enable", yesnoChoices, onoffValues), 
			  "", 0, "network_help.html#path_mtu_discovery"); 
    }

}
