/*
 * Applet that polls one host over SNMP and draws a single strip graph of NFS operations per second
 * beside a logo and a traffic light. init builds the widgets, with the graph inside a CardLayout
 * panel. run then sends and receives on the shared SnmpSource every sleep_ seconds and repaints.
 * run keeps looping only while kicker_ still refers to the running thread.
 */
package com.soltevo.meter;

import com.soltevo.gui.LogoWidget;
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

public class FrontStrip
    extends Applet
    implements Runnable
{
    //====================================================================
    //	colors...
    //====================================================================

    public static final Color SlateBlue
	= new Color(106, 90, 206);

    public static final Color SeaGreen
	= new Color(46, 139, 87);

    public static final Color plum
	= new Color(221, 160, 221);

    public static final Color IndianRed
	= new Color(205, 92, 92);

    public static final Color black
	= new Color(0, 0, 0);

    //====================================================================
    //	instance data...
    //====================================================================

    private String
	host_;

    private Thread
	kicker_;

    private SnmpSource
	snmp_;

    private Panel
	cardp_;

    /**
     * Fixed 5-second poll interval; run waits 5000 ms between polls.
     */
    private int
	sleep_		= 5;

    //====================================================================
    // FrontStrip - initialize the applet with the host passed in.
    //====================================================================

    public FrontStrip() {}
    /**
     * Used by main; a non-null host makes init skip getDocumentBase, which needs a
     * browser-supplied applet context.
     */
    public FrontStrip (String h)
    {
	host_ = h;
    }

    //====================================================================
    // init - creates the applet.
    //====================================================================

    public void init ()
    {
	if (host_ == null) {
	    host_ = getDocumentBase().getHost();
	}

	GridBagLayout g_lay = new GridBagLayout();

	GridBagConstraints g_con1 = new GridBagConstraints();
	// REMAINDER height lets the logo and the traffic light each span the full height, placed left
	// to right ahead of the card panel.
	g_con1.gridheight = GridBagConstraints.REMAINDER;
	g_con1.anchor = GridBagConstraints.EAST;

	GridBagConstraints g_con2 = new GridBagConstraints();
	g_con2.anchor = GridBagConstraints.EAST;

	GridBagConstraints g_con3 = new GridBagConstraints();

	GridBagConstraints g_con4 = new GridBagConstraints();
	g_con4.gridheight = 10;
	g_con4.gridwidth = GridBagConstraints.REMAINDER;

	// set layouts.

	setLayout(g_lay);
	setBackground(Color.white);

	// add logo.

	LogoWidget logo = new LogoWidget();
	g_lay.setConstraints(logo, g_con1);
	add(logo);

	// setup machine stuff.
    
	snmp_ = new SnmpSource(host_);

	// add the traffic light
	TrafficWidget l = new TrafficWidget(2, 20);
	UpDown ud = new UpDown(snmp_);
	ud.start(new TrafficSignal(l));
	g_lay.setConstraints(l, g_con1);
	add(l);

	//====================================================================
	// make the graph classes, and add 'em into the card.
	//====================================================================

	cardp_ = new Panel();
	// action casts this layout back to CardLayout, so it must stay a CardLayout.
	cardp_.setLayout(new CardLayout());

	Line c;

	c = new Line();

	ScalingAlgorithm scale1 = new BinaryScaler(100, 100);
	scale1.setHistoryLength(40);
	scale1.setRecompute(10);

	LineTechnique t =
	    new LineTechnique("XXXX", SlateBlue, 150, 60, null, 0);

	// The counter is wrapped in a DeltaVarOID, whose update stores the change since the previous
	// sample (times 100, divided by scale) in place of the raw count.
	DisplayVariable v =
	    new DisplayVariable(snmp_,
				new DeltaVarOID(".1.3.6.1.4.1.789.1.3.2.2.1.0")
				);
	v.setTechnique(t);
	c.add("NFS Ops/sec", v, t);

	// "Line" is the only card, so a Choice event naming anything else leaves it showing.
	cardp_.add("Line", c);

	// add cards.

	g_lay.setConstraints(cardp_, g_con3);
	add(cardp_);
    }

    //====================================================================
    // action- callback for GUI.
    //====================================================================

    public boolean action (Event evt, Object arg) {
	
	if (evt.target instanceof Choice) {
	    CardLayout cl = (CardLayout) cardp_.getLayout();
	    // The selected item string is used as the card name passed to CardLayout.show.
	    cl.show(cardp_, (String)arg);
	}
	else {
	    System.err.println("action " + evt);
	}
	return true;
    }

    //====================================================================
    // update - callback.
    //====================================================================

    public synchronized void update(Graphics g) {
	// Calling paint directly skips the default update, which would first clear the applet to its
	// background color.
	paint(g);
    }

    //====================================================================
    // run - update the data every n seconds.
    //====================================================================

    public void run ()
    {
	int	i = 0;
	boolean	up = false;

	Thread me = Thread.currentThread();

	// Each pass sends, then receives; on failure snmp_ is replaced by a new SnmpSource built from
	// the old one, and the next pass retries.
	while (kicker_ == me) {
	    snmp_.send();
	    if (snmp_.receive()) {
		repaint();
		up = true;
	    }
	    else {
		snmp_ = new SnmpSource(snmp_);
	    }
	    try {
		if (sleep_ > 0) {
		    // An interrupt only cuts this pause short, and the loop then rechecks kicker_.
		    Thread.sleep(sleep_ * 1000);
		}
	    } catch (InterruptedException e) {
	    } catch (Exception e) {
	    }
	}

	if (kicker_ == me) {
	    kicker_ = null;
	    repaint();
	}
    }

    //====================================================================
    // start - start the applet.
    //====================================================================

    public void start () {
	if (kicker_ == null) {
	    kicker_ = new Thread(this);
	}
	// Thread.start on an already started thread throws IllegalThreadStateException, so start must
	// be the first call or follow stop.
	kicker_.start();
    }

    //====================================================================
    // stop - stop the applet.
    //====================================================================

    public void stop () {
	// run() ends at its next check; start() then makes a new thread.
	kicker_ = null;
    }

    //====================================================================
    // main- turn the applet into an application.
    //====================================================================

    public static void main (String args[])
    {
	// Exactly one argument, the host name, is required.
	if (args.length != 1) {
	    System.err.println("Usage: FrontStrip <host>");
	    System.exit(1);
	}

	SnmpSource snmp = new SnmpSource(args[0]);
	FrontStrip apd = new FrontStrip(args[0]);
	// Outside a browser, main runs init and start itself, then shows the applet in a frame sized
	// by pack.
	apd.init();
	apd.start();
	Frame f = new Frame("FrontStrip: " + args[0]);
	f.add("Center", apd);
	f.pack();
	f.show();
    }
}
