/*
 * Builds the NFS settings page: a license field, yes/no switches for NFS, PCNFS, WebNFS,
 * per-client statistics, TCP, version 3 and the 2GB report limit, and text fields for the PCNFS
 * umask and the WebNFS root directory. Each field binds one configuration key to a labeled control
 * with a help-page anchor.
 */
package com.soltevo.admin;

public class FilerNFSConfigUIApplet extends FilerConfigUIApplet {
    String[]	licenseChoices = { "Not Licensed" };
    String[]	licenseValues = { "not licensed" };
    String[]	yesnoChoices = { "Yes", "No" };
    String[]	onoffValues = { "on", "off" };

    void addFields(SettingsPanel p) {
	// The license combo lists one choice, "Not Licensed", stored as "not licensed".
	p.addLabeledField("NFS License: ",
	    new ComboSetting(configManager, dialogManager, "nfs.license", licenseChoices, licenseValues, "Code", 20), "", 0, "nfs_help.html#license");
	// Yes and No map by index to "on" and "off", the values written to the key.
	p.addLabeledField("NFS Enabled: ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#enable");
	p.addLabeledField("PCNFS Enabled: ",
	    new ChoiceSetting(configManager, dialogManager, "pcnfsd.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#pcnfsd");
	p.addLabeledField("PCNFS umask: ",
	    new TextSetting(configManager, dialogManager, "pcnfsd.umask", 3), "", 0, "cifs_help.html#pcnfsdumask");
	p.addLabeledField("WebNFS Enable ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.webnfs.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#webnfs");
	// This switch and the root-directory text field below are separate keys, set independently.
	p.addLabeledField("WebNFS Root Directory Enable ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.webnfs.rootdir.set", yesnoChoices, onoffValues), "", 0, "nfs_help.html#webnfs");
	p.addLabeledField("WebNFS Root Directory: ",
	    new TextSetting(configManager, dialogManager, "nfs.webnfs.rootdir", 20), "", 0, "nfs_help.html#webnfs");
	p.addLabeledField("Per-Client Statistics: ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.per_client_stats.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#per_client_stats");
	p.addLabeledField("NFS over TCP: ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.tcp.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#tcp");
	p.addLabeledField("NFS Version 3: ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.v3.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#v3");
	p.addLabeledField("Report Maximum of 2GB: ",
	    new ChoiceSetting(configManager, dialogManager, "nfs.v2.df_2gb_lim", yesnoChoices, onoffValues), "", 0, "nfs_help.html#df_2gb_lim");
    }
}
