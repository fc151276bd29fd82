/*
 * Fills a settings panel with the autosupport fields: a Yes/No enable choice stored as on/off,
 * NTextSetting fields with "," as a separator for mail hosts and recipients, and a sender text
 * field.
 */
package com.soltevo.admin;

public class FilerAutosupportConfigUIApplet extends FilerConfigUIApplet {
    final String yesnoChoices[] = { "Yes","No" };
    /**
     * Paired with yesnoChoices by index: Yes stores "on" and No stores "off".
     */
    final String onoffValues[] = { "on","off" };

    void addFields(SettingsPanel p) {
        p.addLabeledField("Autosupport Enabled: ",
		new ChoiceSetting(configManager,dialogManager,
		    "autosupport.enable",
		    yesnoChoices, onoffValues),"",0,
		"autosup_help.html#enable");
        p.addLabeledField("Mailhosts: ",
		new NTextSetting(configManager,dialogManager,
		    "autosupport.mailhost",5,40,","),"",0,5,
		"autosup_help.html#mailhost");
        p.addLabeledField("To: ",
		new NTextSetting(configManager,dialogManager,
		    "autosupport.to",5,40,","),"",0,5,
		"autosup_help.html#to");
        p.addLabeledField("Note To: ",
		new NTextSetting(configManager,dialogManager,
		    "autosupport.noteto",5,40,","),"",0,5,
		"autosup_help.html#noteto");
        p.addLabeledField("From: ",
		new TextSetting(configManager,dialogManager,
		    "autosupport.from",40),"",0,
		"autosup_help.html#from");
    }
}
