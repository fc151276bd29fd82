/*
 * Builds the HTTP settings page, where each field binds one configuration key to a labeled control
 * with an optional unit and a help-page anchor.
 */
package com.soltevo.admin;

public class FilerHTTPConfigUIApplet extends FilerConfigUIApplet {
    final String[]	licenseChoices = { "Not Licensed" };
    final String[]	licenseValues = { "not licensed" };
    final String[]	yesnoChoices = { "Yes", "No" };
    final String[]	onoffValues = { "on", "off" };

    void addFields(SettingsPanel p) {
	// The license combo lists a single choice, "Not Licensed", which is stored as "not licensed".
	p.addLabeledField("HTTP License:", new ComboSetting(configManager, dialogManager, "http.license",
	licenseChoices, licenseValues, "Code", 20), "", 0, "http_help.html#license");
	// ChoiceSetting pairs labels with values by index, so "Yes" stores "on" and "No" stores "off".
	p.addLabeledField("HTTP Enabled:", new ChoiceSetting(configManager, dialogManager, "httpd.enable",
	    yesnoChoices, onoffValues), "", 0, "http_help.html#enable");
	p.addLabeledField("HTTP Root Directory:",
	    new TextSetting(configManager, dialogManager, "httpd.rootdir", 20), "", 0, "http_help.html#rootdir");
	p.addLabeledField("Request Timeout:",
	    new TextSetting(configManager, dialogManager, "httpd.timeout", 20), "Seconds", 0, "http_help.html#timeout");
	p.addLabeledField("Maximum Log File Size: ",
	    new TextSetting(configManager, dialogManager, "httpd.log.max_file_size", 20), "Bytes", 0, "http_help.html#log_max");
    }
}
