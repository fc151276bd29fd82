/*
 * Adds one setting to the panel: a Yes/No choice for HTTP timewait, stored by index as on or off.
 */
package com.soltevo.admin;

public class FilerPerfConfigUIApplet extends FilerConfigUIApplet {
    

    String[]  yesnoChoices = {"Yes", "No"};
    String[]  onoffValues = {"on", "off"};;
    String[]  offonValues = {"off", "on"};;

    void addFields(SettingsPanel p) {
	p.addLabeledField("HTTP Timewait Enabled: ", new ChoiceSetting(configManager, dialogManager, 
						 "httpd.timewait.enable", yesnoChoices, onoffValues), 
			  "", 0, "perf_help.html#timewait");
    }

}
