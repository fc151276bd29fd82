/*
 * Applet that polls one SNMP host and charts operation rates, with a traffic signal showing
 * whether the host answers. init() picks the host, then builds the layout: an optional logo, a
 * traffic widget driven by an UpDown heuristic, and a card panel holding a strip graph of three
 * series. run() is the polling loop on the kicker_ thread: it sends a request, waits for the
 * reply, and repaints. If the session has died, it replaces snmp_ with a reconnected clone; then
 * it sleeps sleep_ seconds. init() must come before start(), because run() uses the snmp_ that
 * init() creates. main() runs the same applet in a Frame.
 */
package com.soltevo.meter;

import com.soltevo.gui.LogoWidget;
import com.soltevo.gui.StripMultiWidget;
import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSource;

import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

//
// Front end of the performance meter.
//
public class PerfMeter extends Applet implements Runnable
{
    /////////////////////////////////////////////////////////////////
    // Extra colors
    static final public Color SlateBlue		= new Color(106,90,206);
    static final public Color CadetBlue		= new Color(95,158,160);
    static final public Color plum	 		= new Color(221,160,221);
    static final public Color IndianRed		= new Color(205,92,92);
    static final public Color Black  		= new Color(0, 0,0);
    static final public Color DarkSalmon	= new Color(233,150,122);
    static final public Color RoyalBlue1	= new Color(72,118,255);
    static final public Color DarkBlue		= new Color(0,0,139);
    /**
     * Series colours; init() passes these to the collection in the same order as it attaches the
     * NFS, HTTP and CIFS series.
     */
    static final public Color NfsOpsColor	= new Color(92, 92,160);
    static final public Color HttpOpsColor	= new Color(92, 205,92);
    static final public Color CifsOpsColor  = IndianRed;
    
    static final public Color StripColor	= CadetBlue;
    //
    private String			host_;
    /**
     * The polling thread. run() keeps looping only while this still refers to its own thread, so
     * stop() ends polling by setting it to null.
     */
    private Thread			kicker_;
    private SnmpSource		snmp_;
    private Panel			cardp_;
    /**
     * Seconds to wait between polls, counted as one-second naps; main() can override it with a
     * second argument.
     */
    private int				sleep_ = 15;
    
    public PerfMeter()
    {
    }
    
    public PerfMeter(String host)
    {
    	super();
    	host_ 		= host;
    }
    
    //
    // Initialize the performance meters.
    //
    public void
    init()
    {   
    	// As an applet with no host given, poll the host the page was loaded from.
    	if (host_ == null) {
    		host_ = getDocumentBase().getHost();
    	}
    	
    	GridBagLayout		gridbag = new GridBagLayout();
    	GridBagConstraints  c		= new GridBagConstraints();
    	GridBagConstraints	ul		= new GridBagConstraints();
    	GridBagConstraints	card	= new GridBagConstraints();
    	GridBagConstraints	left	= new GridBagConstraints();
    	
    	// Both the logo and the traffic widget use c, so each spans the remaining rows and sits on
    	// the east side.
    	c.gridheight  	= GridBagConstraints.REMAINDER;
    	c.anchor		= GridBagConstraints.EAST;
		ul.anchor		= GridBagConstraints.EAST;
    	
    	left.gridheight = 10;
    	left.gridwidth  = GridBagConstraints.REMAINDER;
    	
    	setLayout(gridbag);
    	setBackground(Color.white);
       
    	// Started by main() there is no AppletStub to ask, and so no logo.
    	String logo = null;
    	try {
    		logo = getParameter("logo");
    	} catch (NullPointerException e) {
    	}
		if (logo != null && logo.equals("yes")) {
			LogoWidget lw = new LogoWidget();
			gridbag.setConstraints(lw, c);
			add(lw);
		}
    	
		snmp_ = new SnmpSource(host_);
		
		TrafficWidget tw = new TrafficWidget(2, 15);
		// The UpDown constructor registers it on snmp_ as a transaction callback, so every
		// receive() ends by updating the traffic widget through this signal.
		UpDown ud = new UpDown(snmp_);
		ud.start(new TrafficSignal(tw));
		gridbag.setConstraints(tw, c);
		add(tw);
		
    	//
    	// Build main container panel
    	//
    	cardp_   = new Panel();  	
    	cardp_.setLayout(new CardLayout());
    	 
    	// Line graph card
    	Line l1 = new Line();

    	//
    	// Build the strip graph
    	//
    	ScalingAlgorithm autoscale = new BinaryScaler(100L, 25L);
	    autoscale.setHistoryLength(45);
	    autoscale.setRecompute(10);
	    // The scaler's current value is read only once, here, and becomes the strip widget's first
	    // constructor argument.
	    int mhigh = (int)autoscale.scalingValue();
    	StripMultiWidget sw = new StripMultiWidget(mhigh, 90, 40);
    	StripMultiTechnique smt = new StripMultiTechnique("MMMMMM", autoscale, 0, sw);
    
    	// Compile information about NFS, HTTP and CIFS operations
    	DisplayCollectionVariable dcv = new DisplayCollectionVariable(snmp_);
	    // Series are attached in this order with their colours.
	    dcv.attachVariable(new DisplayVariable(snmp_, new DeltaVarOID(".1.3.6.1.4.1.789.1.3.2.2.1.0")), NfsOpsColor);  
	    dcv.attachVariable(new DisplayVariable(snmp_, new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.3.2.0")), HttpOpsColor);	    
	    
	    // The seven CIFS counters share one DisplayVariable, which the collection attaches as a
	    // single series with one colour.
	    DisplayVariable dvCIFS = new DisplayVariable(snmp_);
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.2.0"));
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.3.0"));
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.4.0"));
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.5.0"));
	    
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.6.0"));
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.7.0"));
	    dvCIFS.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.8.0"));

	    dcv.attachVariable(dvCIFS, CifsOpsColor);
	    l1.add("Ops/sec", dcv, smt);
	    // action() switches cards by the label of a Choice, so any Choice item must match a card
	    // name such as "Strip".
	    cardp_.add("Strip", l1);

    	gridbag.setConstraints(cardp_, card);
    	add(cardp_);
    }
    
    public boolean
    action(Event e, Object label)
    {
    	if (e.target instanceof Choice) {
    	    ((CardLayout)cardp_.getLayout()).show(cardp_, (String)label);
    	} else {
    	    System.err.println("action " + e);
	}
    	return true;
    }
    
    public void
    update(Graphics g)
    {
    	// Calls paint directly rather than the default AWT update, which would clear the
    	// background first.
    	paint(g);
    }
    
    public void
    run()
    {
    	Thread this_thread = Thread.currentThread();
    	boolean pendingSend = false;
    	
    	while (kicker_ == this_thread) {
    	    snmp_.send();
    	    // receive() returns false only when the session is no longer alive. The clone shares
    	    // the API, request PDU, variables and callbacks but opens a new session, so the graph
    	    // and UpDown keep receiving data.
    	    if (snmp_.receive()) {
	    	repaint();
	    	pendingSend = true;
    	    } else {

	    	// The session is gone, reconnect.
	    	snmp_ = new SnmpSource(snmp_);
    	    }
    	    try {
    	    	int sleep = sleep_;
    	    	// Checking kicker_ between one-second naps lets stop() take effect within about a
    	    	// second; with sleep_ = 15 the loop naps up to 15 times. This is on top of the
    	    	// timeout_ ms that send() already sleeps.
    	    	while (kicker_ == this_thread && sleep-- > 0) {
    	    		Thread.sleep(1000);
    	    	}
    	    } catch (InterruptedException e) {
    	    	System.err.println("Interrupted");
    	    } catch (Exception ex) {
    	    	System.err.println("Exception: "+ex.toString());
    	    }
    	}
    }

    public void
    start()
    {
    	// A thread is created only when none exists; stop() clears kicker_, so the next start()
    	// builds a fresh one.
    	if (kicker_ == null) {
    		kicker_ = new Thread(this);
    	}
    	kicker_.start();
    }
    
    public void
    stop()
    {
    	kicker_ = null;
    }
    
    //
    // Exercise the applet when invoked as a command line app.
    //
    static public void
    main(String args[])
    {
    	if (args.length < 1) {
    		System.err.println("Usage: PerfMeter <host>");
    		System.exit(1);
    	}
    	
    	SnmpSource snmp = new SnmpSource(args[0]);
    	PerfMeter pm = new PerfMeter(args[0]);
    	// The optional second argument sets the poll interval in seconds; a non-numeric value
    	// makes parseInt throw NumberFormatException.
    	if (args.length >= 2) {
    		pm.sleep_ = Integer.parseInt(args[1]);
    	}

    	// There is no applet stub here, so getParameter fails inside init() and the logo is
    	// skipped; init() must still run before start() so that snmp_ exists.
    	pm.init();
    	pm.start();
    	
    	Frame f = new Frame("PerfMeter: " + args[0]);
    	
    	f.add("Center", pm);
    	f.pack();
    	f.show();
    }
}
