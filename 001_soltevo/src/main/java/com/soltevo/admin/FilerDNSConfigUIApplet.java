/*
 * Settings page for DNS: an on/off choice, a domain name and three server fields, each tied to a
 * "dns." config key through configManager.
 */
package com.soltevo.admin;

public class FilerDNSConfigUIApplet extends FilerConfigUIApplet
{
  final String yesnoChoices[] = { "Yes", "No" };
  final String onoffValues[] = { "on", "off" };

  void addFields(SettingsPanel settings)
  {
    // The choice is given its display labels and stored values as two arrays of equal length.
    settings.addLabeledField("DNS Enabled: ", new ChoiceSetting(configManager, dialogManager, "dns.enable", yesnoChoices, onoffValues), "", 0, "dns_help.html#enable");

    settings.addLabeledField("Domain Name: ", new TextSetting(configManager, dialogManager, "dns.domainname", 20), "", 0, "dns_help.html#domainname");

    // Makes keys dns.server1 to dns.server3; only the first row gets the "Servers: " label.
    for (int i = 1; i <= 3; i++)
      settings.addLabeledField((i == 1) ? "Servers: " : "", new TextSetting(configManager, dialogManager, "dns.server" + i, 30), "", 0, "dns_help.html#servers");
  }
}
