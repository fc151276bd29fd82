/*
 * An applet panel shows the filer's CIFS service state and lets an administrator start CIFS, shut
 * it down after a delay, or abort a pending shutdown. init queues six SNMP GET variables into one
 * reusable PDU, builds the GridBag form and starts an UpdateThread. setDynamic walks the bindings
 * of the latest SNMP response through newgetSnmp and maps them onto the text fields and smbstat;
 * colorButtons and setEnables then decide which controls are usable. Button presses become rsh
 * command lines sent by the doit overloads using the root password from passwordManager. DoStart
 * builds a "cifs setup" command from a saved config file and queues that file's "cifs shares" and
 * "cifs access" lines, which setDynamic replays once the status variable reads "7".
 */
package com.soltevo.admin;

import Snmp.SnmpAPI;
import Snmp.SnmpException;
import Snmp.SnmpOID;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpVarBind;

import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.cmd.Rsh;
import com.soltevo.gui.ActionTextField;
import com.soltevo.gui.AppletDialogManager;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class FilerCIFSOnOffUIApplet extends FilerTaskUIApplet {
        /**
         * Minutes typed by the user; its text is appended to "cifs terminate -t" and is parsed
         * again in doit.
         */
        TextField delay;
        /**
         * Shows the remaining shutdown delay as m:ss while the service is coming down; otherwise
         * it holds a single blank.
         */
        TextField delayrem;
        TextField status;

	Checkbox dumpcore;
	Button haltButton;
      Button configButton;
      Button startButton;
	Button rebootButton;
	Button abortButton;
	Button stopRebootButton;
	TextArea sessions;
	Label label1;
        Label label1a;
        Label shutlabel;
        Label ntdomlabel;
        Label filernamlab;
        Label domname;
        Choice domainstat;
        ActionTextField domainname;
        ActionTextField filername;


	/**
	 * The SNMP API, session and one GET PDU are created once by sendSnmp and reused for every
	 * poll; oid holds the instance most recently added.
	 */
	SnmpAPI api;
	SnmpSession session;
	SnmpPDU pdu;
	SnmpOID oid;
        /**
         * The domain variable's value, kept from the first response and refreshed whenever it
         * reads "1"; DoStart compares it with "0" to decide whether to ask for confirmation.
         */
        String origDomain;
        UpdateThread updateThread;
        /**
         * Lines collected by DoStart and replayed one at a time, then removed, after the status
         * variable reports "7".
         */
        Vector shares;
        boolean needpw=false;
        String adminpass;
        boolean first=true;
        /**
         * Latest domain variable value. "1" counts as workgroup in colorButtons, and in DoStart it
         * leaves out the -domain, -workgroup, -name and -root options.
         */
        String domstat=new String("1");
        /**
         * When set and the call is not forced, loadValues returns without querying sessions.
         */
        boolean loaded=false;
        /**
         * Set once the filer name variable has been handled, so later responses no longer
         * overwrite the domain and filer name fields the user may be editing.
         */
        boolean textset=false;
        /**
         * colorButtons skips its work when the state has not changed; -1 makes sure the first call
         * always applies a layout.
         */
        int laststate=-1;
        SnmpPDU newpdu;
        /**
         * Together with downctr this detects a failed start: the alert appears on the second "8"
         * reading after Start is pressed, so a single early Down reading is not taken as a
         * failure.
         */
        boolean startpress=false;
        int  downctr;
        /**
         * Throttles loadValues. Starting at 5, a call with a password runs and resets the counter
         * to 0, then the next four calls only count 1 to 4, so one call in five runs.
         */
        int loadvalctr=5;
        /**
         * Last sessions text shown; loadValues skips setText when the new text is identical.
         */
        String lastshare;
        /**
         * Password captured in DoStart; the doit overloads fall back to it when passwordManager
         * returns null, and it is cleared after the queued share lines are replayed.
         */
        String savedpassword;

	/**
	 * Scalar instances requested in one GET. setDynamic routes each binding by exact string match
	 * against these, and any OID not listed below it is treated as the status variable.
	 */
	static final String statOid = ".1.3.6.1.4.1.789.1.1000.1.2.9.0";
	static final String delayOid = ".1.3.6.1.4.1.789.1.1000.1.2.10.0";
	static final String domainOid = ".1.3.6.1.4.1.789.1.1000.1.2.11.0";
	static final String domainnameOid = ".1.3.6.1.4.1.789.1.1000.1.2.12.0";
	static final String fnameOid = ".1.3.6.1.4.1.789.1.1000.1.2.13.0";
	static final String needpwOid = ".1.3.6.1.4.1.789.1.1000.1.2.14.0";



static final int SMBUP=1;
static final int SMBDOWN=2;
static final int SMBCOMINGUP=3;
static final int SMBCOMINGDOWN=4;
static final int SMBBROKEN=5;



/**
 * Stays Unknown until the first status binding arrives.
 */
int smbstat=SMBBROKEN;


    protected void finalize() {
	if (updateThread != null) updateThread.stop();
    }


/**
 * Maps an SMB* code to its display label; a value outside the five codes gives an empty string.
 */
public String SmbToString(int val) {
       switch (val) {
	   case SMBUP:			return("Up");
	   case SMBDOWN: 		return("Down");
	   case SMBCOMINGUP:		return("Coming Up");
	   case SMBCOMINGDOWN:		return("Coming Down");
	   case SMBBROKEN: 		return("Unknown");
	   default:			return("");
      }
  }


/**
 * Resends the shared PDU with all queued instances; it adds nothing, because bi is false.
 */
public void sendS() 
{
     sendSnmp(statOid,false);
}


/**
 * Reads bindings by index: newgetSnmp(0) fetches a fresh response, and each higher index reads
 * from that same response. The loop ends at the first null binding.
 */
public void setDynamic(Thread caller) {
		 int j=0;
                String value;
                SnmpVarBind bind;

       for (;;) {
	bind=newgetSnmp(j);
        j++;
	if ((bind == null) && (j==0)) return;
	if (bind==null) break;
	value=bind.variable.toString();
        if (bind.oid.toString().compareTo(domainOid)==0) { // check domain
	    domstat=value;
            // A domain value of "1" forces the Choice to its first item, "Yes". The Choice is
            // enabled just around the select and then left disabled.
            if (domstat.compareTo("1")==0) {
                try {
                  if (domainstat.getSelectedIndex()!=0)	 {   
                       domainstat.enable();
                       domainstat.select(0);
                       domainstat.disable();
                  }
                } catch (Exception e) { }
            }
	      if (origDomain==null || domstat.compareTo("1")==0) 
		origDomain=new String(value);

            // colorButtons ignores this call unless smbstat differs from the last state it
            // applied.
            colorButtons(smbstat,value);



        } else if (bind.oid.toString().compareTo(needpwOid)==0) {
	    // Any value other than "0" or "1" leaves needpw unchanged.
	    if (value.compareTo("0")==0) needpw=false;
	    if (value.compareTo("1")==0) needpw=true;
        } else if (bind.oid.toString().compareTo(delayOid)==0) {
            // Converts seconds to m:ss, for example 125 gives min 2 and sec 5, shown as "2:05".
            // Zero or an unparsable value shows a blank.
            if (delayrem.isEnabled()) {
            int secs=0;
            int min,sec;
            String str;
             try {
               secs=Integer.parseInt(value);
             } catch (Exception se) {secs=0; }
             min=secs/60;
             sec=secs-(min*60);
             str=Integer.toString(sec);
             if (str.length()==1) {
                str=new String("0"+str);
             }
             if (secs != 0) 
               delayrem.setText(Integer.toString(min)+":"+str);
             else
             delayrem.setText(" ");
            } else {
            delayrem.setText(" ");
            }
        } else if (bind.oid.toString().compareTo(domainnameOid)==0) {
           // An empty domain name falls back to "WORKGROUP". Like the filer name below, it is only
           // written before textset becomes true.
           if (value.length()==0 && !textset)  domainname.setText("WORKGROUP");
           else if (!textset) {
           domainname.setText(value);
           }
        } else if (bind.oid.toString().compareTo(fnameOid)==0) {
           // An empty filer name falls back to the applet's filerName in upper case.
           if ((value.length()==0) && !textset) {
            String fng=filerName;
	    fng=fng.toUpperCase();
           filername.setText(fng);
           }
           else if (!textset) 
           filername.setText(value);
           textset=true;
        } else {
	    // Replay of the share and access lines happens only while shares is non-null, so it
	    // follows a DoStart and needs the service to report "7".
	    if (shares != null && value.compareTo("7")==0) {
		    // CIFS is up with the setup's -root password: the lines after the setup need it.
		    if (savedpassword!=null && adminpass!=null) passwordManager.setPassword(adminpass);
                    // Each line is sent in the background, then the thread is paused before the
                    // line is removed. If an exception occurs first, the line stays at the head
                    // and the loop tries it again.
                    while (!shares.isEmpty()) try {
		      doit((String)shares.firstElement(),false,true);
                      updateThread.pause();
                      shares.removeElementAt(0);
			} catch (Exception e) { };
                    updateThread.polloff();
		    savedpassword=null;
	    }
           // Status mapping: "7" means Up, "8" Down, "1" Coming Down, and "9", empty or "NULL"
           // Unknown; any other value is read as Coming Up.
           if (value==null || value.length()==0 || value.compareTo("NULL")==0) {
              smbstat=SMBBROKEN;
           } else if (value.compareTo("1")==0) {
             smbstat=SMBCOMINGDOWN;
           }  
	   else 
           if (value.compareTo("9")==0) {
             smbstat=SMBBROKEN;
           }  
	   else 
           if (value.compareTo("8")==0) {
		       smbstat=SMBDOWN;
		       // downctr counts "8" readings since the last Start press or "7" reading.
		       downctr++;
                       if (startpress==true && downctr>1) {
                         new AppletDialogManager(this).poseAlert("CIFS failed to start.  Check your configuration in Configuration:CIFS \nand/or check syslog messages (Status:Messages) to determine the problem.");
                         startpress=false;
		       }
		    }
           else if (value.compareTo("7")==0) {
		       smbstat=SMBUP;
		       downctr=0;
		       startpress=false;
		    }
           else {
             smbstat=SMBCOMINGUP;
           }
           status.setText(SmbToString(smbstat));
	   colorButtons(smbstat,domstat);
       }

	if (bind==null)
                break;

     }


}


/**
 * Each flag drives one group of controls. The null checks let it run while the panel is only
 * partly built. domainstat is set twice, so its final state follows enableDomainName.
 */
public void setEnables(boolean enableDelay, boolean enableJoin,boolean enableFilerName,boolean enableDomainName,boolean enableConfig,boolean enableStart,boolean enableHalt,boolean enableAbort) {


	if (delayrem != null) { 
	      delayrem.enable(enableDelay); 
		if (enableDelay==false) delayrem.setText(" "); 
        }
	if (shutlabel != null) 
	      shutlabel.enable(enableDelay); 
	if (domainstat != null) {
	      domainstat.enable(enableJoin); 
	      domainstat.hide();
              domainstat.show();
	}
	if (ntdomlabel != null) 
	      ntdomlabel.enable(enableJoin); 

	if (filername != null)
	      filername.enable(enableFilerName); 

	if (filernamlab != null)
	      filernamlab.enable(enableFilerName); 


	if (domainname != null)
	      domainname.enable(enableDomainName); 

	if (domainstat != null)
	      domainstat.enable(enableDomainName); 


	if (domname != null) 
	      domname.enable(enableDomainName); 


	if(configButton != null)
		configButton.enable(enableConfig);
	if(startButton != null)
		startButton.enable(enableStart);
	if(haltButton != null)
		haltButton.enable(enableHalt);
	if(label1a != null)
		label1a.enable(enableHalt);
	if(abortButton != null)
		abortButton.enable(enableAbort);

}

/**
 * A null domain value or "1" counts as workgroup. BROKEN leaves only Configuration usable. DOWN
 * enables Configuration and Start, and in domain mode also the name fields and the join choice.
 * COMINGDOWN enables the delay display and Abort, UP enables Shutdown and its delay label, and
 * COMINGUP disables everything.
 */
public void colorButtons(int stat,String domaininfo) {

	 boolean workgroup;
         if (domaininfo == null)
		workgroup = true;
         else if (domaininfo.compareTo("1")==0)
		workgroup = true;
	 else
	        workgroup = false;

	 if (laststate == stat) return;
	 laststate = stat;
	 if (stat == SMBBROKEN) 
		 setEnables(false,false,false,false,true,false,false,false);
	 else if (stat == SMBDOWN && !workgroup)
         	 setEnables(false,true,true,true,true,true,false,false);
	 else if (stat == SMBDOWN && workgroup) 
         	 setEnables(false,false,false,false,true,true,false,false);
	 else if (stat == SMBCOMINGDOWN) 			// Abort button
         	 setEnables(true,false,false,false,false,false,false,true);
	 else if (stat == SMBCOMINGUP)
         	 setEnables(false,false,false,false,false,false,false,false);
	 else if (stat == SMBUP)
         	 setEnables(false,false,false,false,false,false,true,false);
   }



   /**
    * The SNMP instances are queued first with bi true, which adds them to the PDU without sending
    * it. All controls are built before the final setEnables and colorButtons calls. The update
    * thread starts last, once every field it may touch exists.
    */
   public void init() {
      super.init();

     // Binding order in the response follows this order, so the domain name is handled before the
     // filer name sets textset.
     sendSnmp(domainOid,true);
     sendSnmp(statOid,true);
     sendSnmp(delayOid,true);
     sendSnmp(domainnameOid,true);
     sendSnmp(fnameOid,true);
     sendSnmp(needpwOid,true);

      setBackground(Color.white);
      GridBagLayout      gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(gb);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0;
      gbc.insets = new Insets(2,0,2,0);


	Label l=new Label("PC (user)                 #shares   #files");
        l.setFont(new Font("Courier", Font.BOLD, 12));

	gbc.anchor = GridBagConstraints.WEST;
	// A gridwidth of 0 is GridBagConstraints.REMAINDER, which ends the current row.
	gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);
        sessions = new CmdText(10, 70);
        gb.setConstraints(sessions,gbc);
        add(sessions);


	gbc.ipady=5;
	Label statusLabel = new Label("CIFS Status: ",Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
        gb.setConstraints(statusLabel,gbc);
        add(statusLabel);
	status = new ActionTextField(15);
	status.setEditable(false);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(status,gbc);
        add(status);
	status.setText("(wait)");

	gbc.anchor = GridBagConstraints.EAST;
	shutlabel = new Label(" Shutdown Delay Remaining:");

	gbc.gridwidth = 1;
        gb.setConstraints(shutlabel,gbc);
        add(shutlabel);

	delayrem = new ActionTextField(7);
	delayrem.setEditable(false);
	gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(delayrem,gbc);
        add(delayrem);



	// Empty labels with REMAINDER close each row, so the next label starts a new line.
	l = new Label("");
        gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);

	ntdomlabel = new Label("Join NT Domain: ",Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
        gb.setConstraints(ntdomlabel,gbc);
        add(ntdomlabel);

	domainstat = new Choice();
	domainstat.addItem("Yes");
	domainstat.addItem("No");
	domainstat.select("No");
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(domainstat,gbc);
        add(domainstat);

	l = new Label("");
        gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);

	filernamlab = new Label("Filer Name for CIFS: ",Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
        gb.setConstraints(filernamlab,gbc);
        add(filernamlab);


	filername = new ActionTextField(25);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(filername,gbc);
        add(filername);


	l = new Label("");
        gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);

	domname = new Label("Domain/Group Name: ",Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
        gb.setConstraints(domname,gbc);
        add(domname);


	domainname = new ActionTextField(25);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(domainname,gbc);
        add(domainname);


	l = new Label("");
        gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);

        configButton = new Button("Configuration Menu");
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(configButton,gbc);
        add(configButton);

	l = new Label("");
        gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);

        startButton = new Button("Start CIFS");
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(startButton,gbc);
        add(startButton);


	l = new Label("");
        gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);


	haltButton = new Button("Shutdown CIFS");
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(haltButton,gbc);
        add(haltButton);



	label1 = new Label("",Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
        gb.setConstraints(label1,gbc);
        add(label1);
	label1a = new Label("Shutdown delay (for CIFS clients):",Label.RIGHT);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(label1a,gbc);
        add(label1a);
	
	delay = new ActionTextField(3);
	gbc.gridwidth = 1;
        gb.setConstraints(delay,gbc);
        add(delay);


	l = new Label("");
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 0;
        gb.setConstraints(l,gbc);
        add(l);
        delay.setText("5");


        abortButton = new Button("Abort Shutdown");
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
        gb.setConstraints(abortButton,gbc);
        add(abortButton);


	// Starts fully disabled; colorButtons(SMBBROKEN, null) then applies the Unknown layout, since
	// laststate is still -1.
	setEnables(false,false,false,false,false,false,false,false);
   try {
  	loadValues(false,false);
   } catch (Exception e) {  }
  	colorButtons(SMBBROKEN,null);

	updateThread = new UpdateThread(this);
	updateThread.start();

    }

   /**
    * The halt and start tests are joined by else, but the config and abort tests stand alone.
    * Returning true consumes every event.
    */
   public boolean action(Event evt, Object arg) {

	   if (evt.target == configButton) {
		   try {
		   getAppletContext().showDocument(new URL("http://"+filerName+"/na_admin/config/cifs_index.html"));
		   } catch (Exception e) {}
		   }
	   if (evt.target == abortButton) {
		doit("cifs terminate -t abort");
	   }
	   if (evt.target == haltButton ) {
		   doit("cifs terminate -t "+delay.getText());
	   	   } else
	   if (evt.target == startButton) {
		DoStart();
            }
	   return true;
   }

   /**
    * Checks that both names are filled in, asks for confirmation when joining a domain from an
    * original value of "0", and prompts for a root password when the filer reports one is needed.
    * Cancelling any dialog returns without sending anything.
    */
   public void DoStart() {
    Container ct = null;
      for (Component myParent = this; myParent != null; myParent = myParent.getParent())
      if (myParent instanceof Container)
      ct = (Container)myParent;
      AppletDialogManager appletDialogManager = new AppletDialogManager(this);
      if (domainname.getText().length()==0 || filername.getText().length()==0) {
            appletDialogManager.poseAlert( "Both the domain name and filer name must be provided.\n");
	    return;
      }
       if (origDomain.compareTo("0")==0) if (domainstat.getSelectedItem().compareTo("Yes")==0)
       if (!appletDialogManager.poseConfirm(
            "Confirm: Once you successfully start CIFS with \"Join NT Domain\" set to \n"+
            "\"Yes\", your domain and filer names will be set permanently. ")) return;
             if (needpw==true) {
                             adminpass = appletDialogManager.posePrompt(
                                    "The administrative (root) password must be\nset in order to start CIFS.  Select password:",
                                    "");
                              if (adminpass==null) return;
                              try {
                                // A password of 255 or more characters is cut to 254, then cut at
                                // its first space, so "abc def" becomes "abc".
                                if (adminpass.length()>=255) adminpass=adminpass.substring(0,254);
                                   int i;
                                   if ((i=adminpass.indexOf(" "))!=-1)
                                    adminpass=adminpass.substring(0,i);
			      } catch (Exception e) { }
			   }

		   // Fresh share queue, and startpress with downctr reset, so the failure alert counts
		   // only readings after this press.
		   shares=new Vector();
		   startpress=true;
		   downctr=0;
        	   String cifsconfig=getExistingParams(shares);
		   if (cifsconfig==null) {
            		appletDialogManager.poseAlert("CIFS is not configured.  Go to Configuration:CIFS and Save Changes.\n");
		        return;
		   }
	    	   String command=new String("cifs setup "+cifsconfig);
           	   // When domstat is "1", only the saved parameters are sent, without name, domain,
           	   // workgroup or root options.
           	   if (domstat.compareTo("1")!=0) {
             	      if (domainstat.getSelectedItem().compareTo("Yes")==0) 
			command=command+" -domain "+domainname.getText();
                      else
			command=command+" -workgroup "+domainname.getText();

             	      command=command+ " -name "+filername.getText();

             	      if (adminpass!= null) 
			command=command+ " -root "+adminpass;
           	   } 
		// Polling is turned on and the password saved before the command is sent, so the later
		// replay in setDynamic can still authenticate.
		updateThread.pollon();
        	savedpassword=passwordManager.getPassword(false);
		doit(command,false);

	}


       /**
        * Reads /etc/.filerviewcifs.txt, or /etc/cifsconfig.txt if that read fails. For each "cifs
        * setup" line it skips the first two tokens and drops -name, -domain and -workgroup with
        * their values, keeping other flag and value pairs. For example, "cifs setup -name F
        * -domain D -x 3" gives "-x 3 ". It returns null when both reads fail.
        */
       public String getExistingParams(Vector cmds) {
		String st;
                String params=new String("");
             try {
		   String pass;
		   RWFileCmdModule rwh=null;

           	pass=passwordManager.getPassword(false);
		rwh=new RWFileCmdModule(filerName, "root", "root", pass, false);

		String out=null;
		try {
		  out = rwh.readFile("/etc/.filerviewcifs.txt");
                  } catch (Exception e) { out=null;}
                if (out==null)
		try { out = rwh.readFile("/etc/cifsconfig.txt");
                  } catch (Exception e) { return null;}

		StringTokenizer st1=new StringTokenizer(out,"\r\n");
		  while (st1.hasMoreTokens()) {
		    st=st1.nextToken();
		    if (st.startsWith("cifs setup")) {
		      try {
			StringTokenizer st2 = new StringTokenizer(st," \t");
			st2.nextToken();
			st2.nextToken();
			while (st2.hasMoreTokens()) {
			   String tmpst=st2.nextToken();
			   if (tmpst.compareTo("-name")==0 ||
                               tmpst.compareTo("-domain")==0 ||
                               tmpst.compareTo("-workgroup")==0) {
                              st2.nextToken();
			   } else { 
			      params=params.concat(tmpst+" ");
			      // Tokens are taken in pairs. A trailing lone token is still appended, and the
			      // exception that follows stops parsing of that line.
			      params=params.concat(st2.nextToken()+" ");
			   }
			}
		      } catch (Exception e) {}
		    } else if (st.startsWith("cifs shares")) {
                       cmds.addElement(st+"\n");
                    } else if (st.startsWith("cifs access")) 
                       cmds.addElement(st+"\n");
		  }

	          return(params);

	      }  catch (Exception e) {
                return null;
              }
       }

       /**
        * All three overloads fetch the password with their get flag, fall back to savedpassword,
        * and pass it to the core doit; this one-argument form asks with get set to true.
        */
       public void doit(String s) {
       String pass; 
	pass=passwordManager.getPassword(true);
	if (pass==null) pass=savedpassword;
        doit(s,pass,false);
       }

       public void doit(String s,boolean get) {
       String pass; 
	pass=passwordManager.getPassword(get);
	if (pass==null) pass=savedpassword;
        doit(s,pass,false);
       }

       public void doit(String s,boolean get,boolean bkgd) {
       String pass; 
	pass=passwordManager.getPassword(get);
	if (pass==null) pass=savedpassword;
        doit(s,pass,bkgd);
       }

       /**
        * Sends nothing when no password is available. The password is cut to its first eight
        * characters. In the foreground the command is written and the output stream closed without
        * reading a reply; in the background it goes through rsh.cmd.
        */
       public void doit(String s,String pass,boolean bkgd) {
            int min=1;
            if (pass!=null) {
        	try {
              		min=Integer.valueOf(delay.getText()).intValue();
                        if (min<0) min=0;
        	} catch (NumberFormatException nfe){}

		   String t1=new String(s);
		   try {
			 Rsh rsh = new Rsh(filerName);

			 if (pass.length() > 8) {
			 	 pass = pass.substring(0,8);
			 	}
			 if (!bkgd) {
			 Socket st = rsh.cmdSend("root", new String("root:"+pass), t1);
                         st.getOutputStream().flush();
			 st.getOutputStream().close();
			 } else {
			 try {
			   rsh.cmd("root", new String("root:"+pass), t1, null);
			 } catch (Exception e) {
				new AppletDialogManager(this).poseAlert("Error communicating with filer. (2)");
			       }
			 }
		    } catch (Exception e) {
				new AppletDialogManager(this).poseAlert("Error communicating with filer. (1)");
		   }

            }
       }



	/**
	 * Without a password it shows a placeholder, disables the sessions area and sets loadvalctr to
	 * 5, so the first call after a password appears runs at once.
	 */
	void loadValues(boolean force,boolean prompt) throws Exception {
 	    String pass; 
	    String s=null;
	    CommandModule cmd;

	    pass=passwordManager.getPassword(false);
	    if (pass!=null && loadvalctr<4) {
		loadvalctr++;
		return;
	    }

	    loadvalctr=0;

	    if (!force && loaded) return;

	    if (pass==null) {
            	s=new String("<password required>");
		if (lastshare==null) lastshare=new String(s);
		else
		if (lastshare.compareTo(s)==0) return;
		sessions.setText(s);
		sessions.enable(false);
		lastshare=null;
		cmd = new CommandModule();
		loadvalctr=5;
		return;
	    } else
		sessions.enable(true);

	    try  {
		cmd = new CommandModule(filerName,"root", "root", pass, false);
		// Everything up to and including the "====" line and the one line after it is skipped. The
		// rest of the output, read with an empty delimiter so newlines are kept, becomes the
		// sessions text.
		s=cmd.execute("cifs sessions");
		if (s!=null) {
		    s=s.trim();
		    StringTokenizer st=new StringTokenizer(s,"\n");
		    while (st.hasMoreTokens()) {
			if (st.nextToken().startsWith("====")) 
			   break;
		    }
		    if (st.hasMoreTokens()) st.nextToken();
		    // No rows after the header clears the area.
		    if (!st.hasMoreTokens()) {
			sessions.setText("");
			lastshare=null;
			return;
		    }
		    s=st.nextToken("");
		    if (lastshare==null) lastshare=new String(s);
		    else
                    if (lastshare.compareTo(s)==0) return;
		    lastshare=s;
		    sessions.setText(s);

	    	 } else {
		    sessions.setText("");
		    lastshare=null;
		 }
	      } catch (Exception e) {
                    sessions.setText("");
		    lastshare=null;
              }
	}

    /**
     * The first call creates the API, a session with a one-second timeout and no retries, and the
     * PDU; a failed open is ignored. With bi true it appends the instance as a null variable; with
     * bi false it sends the whole PDU. reqid is reset on every call.
     */
    public void sendSnmp(String s,boolean bi) {

      if (first) {
	api = new SnmpAPI();
	api.start();
	session = new SnmpSession(api);
	session.peername = filerName;
	session.timeout = 1000;
	session.retries = 0;
        try {
        session.open();
        } catch (Exception e) { }
	pdu = new SnmpPDU(api);
	pdu.command = -96; // GET request
      }
	if (bi) {
      oid = new SnmpOID(s,api);
      pdu.addNull(oid);
	}

      pdu.reqid = 0;
      first = false;

      if (!bi)  try {
        session.send(pdu);
      } catch (SnmpException se) {
      }

    }


  /**
   * Index 0 polls for finished requests and receives the first one into newpdu; higher indexes
   * reuse it. The nth binding is reached by stepping an enumeration, so an index past the end
   * gives null.
   */
  public SnmpVarBind newgetSnmp(int n) 
   {
    SnmpVarBind bind=null;
    int i;

 
    if (session == null) return bind;
	if (n==0) {
      int[] reqids = session.checkResponses();
      if(reqids == null)
      {
        return null;
      }
      newpdu = session.receive(reqids[0]);
	}
      	if (newpdu == null) {
       		return null;
      	}

     try {
      Enumeration e = newpdu.variables.elements();
      for (i=0; i<=n; i++)
			bind = (SnmpVarBind)e.nextElement();
       } catch (Exception ex) {
        return null;
       }


    return(bind);
   }

}
