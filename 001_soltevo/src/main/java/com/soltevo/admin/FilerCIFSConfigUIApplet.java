/*
 * Fills a settings panel with the CIFS fields. These are a license combo with a free-text code
 * entry, four WINS server fields, an access-semantics choice, guest, home-directory,
 * generic-account and scope ID text fields, and an oplocks switch. getSnmp reads a single value
 * from the filer over SNMP by OID, keeping its session between calls.
 */
package com.soltevo.admin;

import Snmp.SnmpAPI;
import Snmp.SnmpException;
import Snmp.SnmpOID;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpVarBind;

import java.awt.Label;

public class FilerCIFSConfigUIApplet extends FilerConfigUIApplet {
    Label l;
    final String licenseChoices[] = { "Not Licensed" };
    /**
     * The only fixed license choice; any other stored value lands in the combo's other entry and
     * shows in its text field.
     */
    final String licenseValues[] = { "not licensed" };
    final String workdomChoices[] = { "No","Yes" };
    final String workdomValues[] = { "no","yes" };
    final String yesnoChoices[] = { "Yes","No" };
    final String onoffValues[] = { "on","off" };
    final String authChoices[] = { "/etc/passwd","*automatic" };
    final String authValues[] = { "/","*automatic" };
    final String typeChoices[] = {"UNIX", "PC"};

    SnmpAPI api;
    SnmpSession session;

    /**
     * Sends one SNMP GET to the filer and returns the first returned variable as a string. Returns
     * null on an SNMP error or a timeout. Later calls reuse the session while it is open.
     */
    public String getSnmp(String oid) {
	SnmpPDU msg;
	SnmpPDU result;

	// A new API and session are built only when none exists or the last one is no longer alive,
	// with peername set to the filer.
	if (session == null || !session.isAlive()) {
	    api = new SnmpAPI();
	    api.start();
	    session = new SnmpSession(api);
	    session.peername=filerName;
	    session.timeout=1000;
	}

	msg = new SnmpPDU(api);
	// GET request
	msg.command = (byte) 0xa0;
	msg.addNull(new SnmpOID(oid,api));

	try {
	    // The session is opened on first use, so a freshly built session is opened here rather
	    // than where it is created.
	    if (!session.isAlive()) session.open();
	    result = session.syncSend(msg);
	} catch (SnmpException x) {
	    System.out.println("snmpexception");
	    return null;
	}

	if (result==null) {
	    System.out.println("Request timed out");
	    return null;
	}
	// Takes only the first variable binding of the reply, matching the single OID added to the
	// request.
	return ((SnmpVarBind)result.variables.elements().nextElement()).variable.toString();	
    }

    void addFields(SettingsPanel p) {
        p.addLabeledField("CIFS License: ",
		new ComboSetting(configManager,dialogManager,
			"cifs.license", licenseChoices, licenseValues,
			"Code",20),"",0,
		"cifs_help.html#license");

        // Builds fields for cifs.ip0 to cifs.ip3, labeling only the first so the four read as one
        // stacked list.
        for (int i=0; i<4; i++)
            p.addLabeledField( (i==0?"WINS Servers: ":""),
		new TextSetting(configManager,dialogManager,
		    "cifs.ip"+i,40),"",0,
		"cifs_help.html#wins");

         // typeChoices serves as both labels and stored values, so UNIX or PC is written exactly
         // as shown.
         p.addLabeledField("Access Semantics: ",
		 new ChoiceSetting(configManager, dialogManager, 
				   "cifs.semantics" , typeChoices, typeChoices),
	         "", 0,
	         "cifs_help.html#semantics");

         p.addLabeledField("Guest Account: ",
		 new TextSetting(configManager,dialogManager,
				 "cifs.guest_account",40),
                 "", 0,
	         "cifs_help.html#guest_account");

         p.addLabeledField("Home Directory: ",
		 new TextSetting(configManager,dialogManager,
		                 "cifs.home_dir" ,40),
                 "", 0,
	         "cifs_help.html#home_dir");

	 p.addLabeledField("Generic Account: ",
		 new TextSetting(configManager,dialogManager,
				 "cifs.generic_account",40),
	         "", 0,
	         "cifs_help.html#generic_account");
 
	 p.addLabeledField("Scope ID: ",
		 new TextSetting(configManager,dialogManager,
		                 "cifs.scopeid",40),
                 "", 0,
	         "cifs_help.html#scopeid");

        p.addLabeledField("Oplocks Enabled: ",
		new ChoiceSetting(configManager, dialogManager,
			 	  "cifs.oplocks.enable" , yesnoChoices, onoffValues),
	         "", 0,
	         "cifs_help.html#oplocks");
    }
}
