/*
 * Adds five name-service lookup settings, one per nsswitch config key. Each is an NChoiceSetting
 * built from parallel label and value arrays with a space separator. Hosts gets the count 3 and
 * may pick DNS; the other four get 2 and choose only from files and NIS.
 */
package com.soltevo.admin;

public class FilerNSConfigUIApplet extends FilerConfigUIApplet {

    /**
     * Labels and values pair by index, e.g. "DNS" at index 3 stores "dns"; index 0 pairs an empty
     * label with an empty value.
     */
    static final String[] fndChoices = {"", "Files", "NIS", "DNS"};
    static final String[] fndValues  = {"", "files", "nis", "dns"};
    static final String[] fnChoices = {"", "Files", "NIS"};
    static final String[] fnValues  = {"", "files", "nis"};

    void addFields(SettingsPanel p) {
	p.addLabeledField("Hosts: ", new NChoiceSetting(configManager, dialogManager, 
							"nsswitch.hosts", 3, fndChoices, fndValues, " "),
			  "", 0, "ns_help.html#hosts");
	p.addLabeledField("Passwd: ", new NChoiceSetting(configManager, dialogManager, 
							 "nsswitch.passwd", 2, fnChoices, fnValues, " "),
			  "", 0, "ns_help.html#passwd");
	p.addLabeledField("Shadow: ", new NChoiceSetting(configManager, dialogManager, 
							 "nsswitch.shadow", 2, fnChoices, fnValues, " "),
			  "", 0, "ns_help.html#shadow");
	p.addLabeledField("Group: ", new NChoiceSetting(configManager, dialogManager, 
							"nsswitch.group", 2, fnChoices, fnValues, " "),
			  "", 0, "ns_help.html#group");
	p.addLabeledField("Netgroup: ", new NChoiceSetting(configManager, dialogManager, 
							   "nsswitch.netgroup", 2, fnChoices, fnValues, " "),
			  "", 0, "ns_help.html#netgroup");
    }
}
