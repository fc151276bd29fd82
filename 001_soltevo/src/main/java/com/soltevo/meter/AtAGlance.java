/*
 * Applet that polls one host over SNMP on a background thread and shows a header of labels (host,
 * uptime, root-volume percent full, refresh choice) above four strip graphs: file operations, CPU
 * busy, network input and network output. init builds every widget and wires each display variable
 * to the shared SnmpSource. run then repeats send and receive, repaints, and sleeps sleep_ seconds
 * between polls. The refresh Choice feeds action, which changes sleep_, resets each graph held in
 * lineList_ and interrupts the sleeping thread. kicker_ names the current poll thread, and run
 * loops only while that field still refers to it.
 */
package com.soltevo.meter;

import com.soltevo.admin.KickMe;
import com.soltevo.admin.Kicker;
import com.soltevo.gui.LogoWidget;
import com.soltevo.gui.StripMultiWidget;
import com.soltevo.gui.StripWidget;
import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSource;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

// AtAGlance - the a-glance applet class.

public class AtAGlance
    extends Applet
    implements Runnable, KickMe
{
    /*====================================================================*
     *	colors...
     *====================================================================*/

    public static final Color SlateBlue
	= new Color(106, 90, 206);

    public static final Color CadetBlue
	= new Color(95, 158, 160);

    public static final Color plum
	= new Color(221, 160, 221);

    public static final Color IndianRed
	= new Color(205, 92, 92);

    public static final Color Black
	= new Color(0, 0, 0);

    public static final Color DarkSalmon
	= new Color(233, 150, 122);

    public static final Color RoyalBlue1
	= new Color(72, 118, 255);

    public static final Color DarkBlue
	= new Color(0, 0, 139);

    //====================================================================
    //	Color definitions...
    //====================================================================

    public static final Color
	NfsOpsColor		= new Color(92, 92, 160),
	HttpOpsColor		= new Color(92, 205, 92),
	CifsOpsColor		= IndianRed,
	StripColor		= CadetBlue;

    //====================================================================
    //	instance data...
    //====================================================================

    private String
	host_;

    private SnmpSource
	snmp_;

    private Panel
	cardp_;

    private Thread
	kicker_;

    private boolean
	stopped_		= false;

    /**
     * Labels shown in the refresh Choice; entry i pairs with refreshValues_[i], so both arrays
     * must keep the same length and order.
     */
    private String[] refreshStrings_ = {
	"1 sec",
	"5 sec",
	"10 sec",
	"30 sec",
	"1 min",
	"5 min",
	"10 min",
    };

    /**
     * Refresh periods in seconds, indexed in step with refreshStrings_; run multiplies the chosen
     * value by 1000 for Thread.sleep, so index 4 gives 60 s and a 60000 ms pause.
     */
    private int[] refreshValues_ = {
	1,
	5,
	10,
	30,
	60,
	300,
        600,
    };

    /**
     * sleepIndex_ starts at 2, so init sets sleep_ to refreshValues_[2] = 10 seconds and selects
     * "10 sec" in the Choice; action compares each new selection against sleepIndex_.
     */
    private int
	sleepIndex_		= 2,
	sleep_;

    /**
     * Graph techniques that action resets when the refresh period changes; action casts each
     * element to LineTechnique, so only LineTechnique instances or subclasses may be added.
     */
    private Vector
	lineList_;

    //====================================================================
    // AtAGlance - initialize the applet with the host passed in.
    //====================================================================

    public AtAGlance() {}

    /**
     * Used by main; a non-null host makes init skip getDocumentBase, which needs a
     * browser-supplied applet context.
     */
    public AtAGlance (String h)
    {
	host_ = h;
    }

    //====================================================================
    // init - creates the applet.
    //====================================================================

    public void init ()
    {
	// setup machine stuff.
    
	if (host_ == null) {
	    // In a browser the no-arg constructor leaves host_ null, so the filer polled is the host
	    // that served the page.
	    host_ = getDocumentBase().getHost();
	}
	snmp_ = new SnmpSource(host_);
	// Taken from the sleepIndex_ default, so the first poll interval matches the Choice selection
	// made further down.
	sleep_ = refreshValues_[sleepIndex_];
	lineList_ =  new Vector();

	// create top-level layout..

	GridBagLayout g_lay = new GridBagLayout();
	GridBagConstraints g_con = new GridBagConstraints();
	g_con.anchor = GridBagConstraints.WEST;
	// REMAINDER ends the row after each component added with g_con, so the label panel and the
	// line panel stack vertically, left-aligned.
	g_con.gridwidth = GridBagConstraints.REMAINDER;

	// label panel
	GridBagLayout l_lay = new GridBagLayout();

	GridBagConstraints l_con1 = new GridBagConstraints();
	l_con1.anchor = GridBagConstraints.EAST;

	GridBagConstraints l_con2 = new GridBagConstraints();
	l_con2.anchor = GridBagConstraints.EAST;

	GridBagConstraints l_con3 = new GridBagConstraints();
	l_con3.anchor = GridBagConstraints.NORTHEAST;
    
	GridBagConstraints l_con4 = new GridBagConstraints();
	l_con4.anchor = GridBagConstraints.NORTHEAST;
	l_con4.gridheight = 10;
	// REMAINDER closes the label row after p2, so logo, traffic light, p1 and p2 sit side by side.
	l_con4.gridwidth = GridBagConstraints.REMAINDER;

	Panel labels = new Panel();

	// line panel

	GridBagLayout i_lay = new GridBagLayout();
	GridBagConstraints i_con = new GridBagConstraints();
	i_con.gridheight = GridBagConstraints.REMAINDER;
	i_con.gridwidth = GridBagConstraints.REMAINDER;
	Panel    linep	= new Panel();

	// set layouts.

	setLayout(g_lay);
	setBackground(Color.white);

	labels.setLayout(l_lay);
	linep.setLayout(i_lay);

	// logo

	LogoWidget logo = new LogoWidget();
	l_lay.setConstraints(logo, l_con1);
	labels.add(logo);

	// add the traffic light
	TrafficWidget l = new TrafficWidget(2, 15);
	UpDown ud = new UpDown(snmp_);
	ud.start(new TrafficSignal(l));
	l_lay.setConstraints(l, l_con2);
	labels.add(l);

	// text labels
	LabelList p1 = new LabelList();
	LabelList p2 = new LabelList();

	LabelTechnique ip = new LabelTechnique(host_);
	DisplayVariable dv1 = new StaticDisplayVariable(host_);
	dv1.setTechnique(ip);
	p1.add("Filer:  ", dv1, ip);

	dv1 = new UptimeVariable(snmp_);
	LabelTechnique uptime = new LabelTechnique("9999+99:99:99");
	dv1.setTechnique(uptime);
	p2.add("Up Time:  ", dv1, uptime);

	DisplayVariable v1 = new PercentFullVariable(snmp_,
					new VarOID(".1.3.6.1.4.1.789.1.5.4.1.6.1"),
					"full");
	LabelTechnique root = new LabelTechnique("000% full");
	v1.setTechnique(root);
	p1.add("/:  ", v1, root);
	
	Choice choice1 = new Choice();
	ChoiceDisplayVariable slop = new ChoiceDisplayVariable(choice1);
	// select(sleepIndex_) keeps the visible choice aligned with the sleep_ value set earlier;
	// later user changes arrive through action.
	slop.initOptions(refreshStrings_);
	choice1.select(sleepIndex_);

	ChoiceTechnique s_choice = new ChoiceTechnique(choice1);
	slop.setTechnique(s_choice);
	p2.add("Refresh:  ", slop, s_choice);

	// add the text labels.

	l_lay.setConstraints(p1, l_con3);
	l_lay.setConstraints(p2, l_con4);

	labels.add(p1);
	labels.add(p2);

	// add the labels...
	g_lay.setConstraints(labels, g_con);
	add(labels);

	// make the graph classes.

	Line c;

	c = new Line();

	ScalingAlgorithm scale1 = new BinaryScaler(100, 25);
	scale1.setHistoryLength(75);
	scale1.setRecompute(10);
	StripMultiWidget w =
	    new StripMultiWidget((int)scale1.scalingValue(),
				 150, 60);
	// The third argument is a scaler index; 0 is used here, while the output graph below passes
	// the index returned by addScaler.
	StripMultiTechnique t =
	    new StripMultiTechnique("MMMMMM", scale1, 0, w);

	DisplayCollectionVariable v =
	    new DisplayCollectionVariable(snmp_);
		
	// v combines three colored series: the two counters attached directly, and vdv attached
	// further down as a single series.
	v.attachVariable(
	    new DisplayVariable(snmp_,
				new DeltaVarOID(".1.3.6.1.4.1.789.1.3.2.2.1.0")
				),
	    NfsOpsColor);

	     
	v.attachVariable(
	    new DisplayVariable(snmp_,
				new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.3.2.0")),
	    HttpOpsColor);

	
	// vdv carries seven delta counters as one variable, which is then attached to v as the
	// CifsOpsColor series.
	DisplayVariable vdv = new DisplayVariable(snmp_);
	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.2.0"));
		 
	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.3.0"));
		 
	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.4.0"));
		 
	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.5.0"));
		 
	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.6.0"));

	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.7.0"));

	vdv.attachVariable(
	    new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.8.0"));
		 
	v.attachVariable(vdv, CifsOpsColor);

	c.add("Network File Ops/sec", v, t);

	// Registered so action can reset this graph when the refresh period changes; t2, t3 and t4 are
	// registered the same way.
	lineList_.addElement(t);

	//cpu busy

        ScalingAlgorithm scale3 = new ConstantScaler(100);
	scale3.setHistoryLength(1);
	scale3.setRecompute(10000);
	
	StripWidget w2 =
	    new StripWidget((int)scale1.scalingValue(),
			    150, 60, StripColor);
	LineTechnique t2 =
	    new LineTechnique("MMMMMM", scale3, 0, w2);

	DisplayVariable v2 = new CpuBusyVariable(snmp_);
	v2.setTechnique(t2);
	c.add("CPU Busy %", v2, t2);

	lineList_.addElement(t2);

	//input

	ScalingAlgorithm scale2 = new BinaryScaler(100, 25);
	scale2.setHistoryLength(75);
	scale2.setRecompute(10);

	StripWidget w3 =
	    new StripWidget((int)scale2.scalingValue(),
			    150, 60, StripColor);
	LineTechnique t3 =
	    new LineTechnique("MMMMMM", scale2, 0, w3);
	
	DeltaVarOID iv = new DeltaVarOID(".1.3.6.1.4.1.789.1.2.2.2.0");
	    
	DisplayVariable v3 = new DisplayVariable(snmp_, iv);
	v3.setTechnique(t3);
	c.add("Network Input KB/sec", v3, t3);

	lineList_.addElement(t3);
	
	//output

	int index = scale2.addScaler();

	StripWidget w4 =
	    new StripWidget((int)scale2.scalingValue(),
			    150, 60, StripColor);
	LineTechnique t4 =
	    new LineTechnique("MMMMMM", scale2, index, w4);
	
	DeltaVarOID ov = new DeltaVarOID(".1.3.6.1.4.1.789.1.2.2.3.0");
	    
	DisplayVariable v4 = new DisplayVariable(snmp_, ov);
	v4.setTechnique(t4);
	c.add("Network Output KB/sec", v4, t4);

	lineList_.addElement(t4);

	// add the line panel.

	linep.add(c);
	g_lay.setConstraints(linep, g_con);
	add(linep);
    }

    //====================================================================
    // action- callback for GUI.
    //====================================================================

    public boolean action (Event evt, Object arg) {

	int index;

	// The refresh Choice is the only Choice this applet adds, so any Choice event here is a
	// refresh change.
	if (evt.target instanceof Choice) {
	    index = ((Choice) evt.target).getSelectedIndex();
	    // Reselecting the current period returns without resetting the graphs or waking the poll
	    // thread.
	    if (index == sleepIndex_) {
		return true;
	    }
	    sleepIndex_ = index;
	    // For example, choosing "1 min" gives index 4 and sleep_ 60.
	    sleep_ = refreshValues_[sleepIndex_];

            Enumeration a = lineList_.elements();
	    while (a.hasMoreElements()) {
		((LineTechnique)a.nextElement()).reset();
	    }
			    
	    if (kicker_ != null) {
		try {
		    // Interrupting the poll thread ends its current Thread.sleep early; run catches the
		    // InterruptedException, polls at once, then sleeps with the new sleep_.
		    kicker_.interrupt();
		} catch (Exception e) {
		    ;
		}
	    }
	    return true;
	}
	else {
	    // Other events are only logged; returning true in either branch marks the event handled,
	    // so AWT does not pass it on to the parent container.
	    System.err.println("action " + evt);
	    return true;
	}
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

	// Each pass polls and then sleeps; once stop sets kicker_ to null, the loop exits at the next
	// check.
	while (kicker_ == me) {
	    snmp_.send();
	    // A failed receive replaces snmp_ with a new SnmpSource built from the old one, and the
	    // next pass tries again.
	    if (snmp_.receive()) {
		repaint();
		up = true;
	    }
	    else {
		snmp_ = new SnmpSource(snmp_);
	    }
	    try {
		if (sleep_ > 0) {
		    // sleep_ is in seconds: with the default 10 this waits 10000 ms, and a value of 0 or
		    // less polls with no pause.
		    Thread.sleep(sleep_ * 1000);
		}
	    } catch (InterruptedException e) {
		;
	    } catch (Exception e) {
		;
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
	// A thread is created only when none is held, as after stop has cleared kicker_.
	if (kicker_ == null) {
	    kicker_ = new Thread(this);
	}
	try {
	    // If the held thread has already been started, Thread.start throws
	    // IllegalThreadStateException, and this catch absorbs it.
	    kicker_.start();
	} catch (Exception e) {
	    ;
	}
    }

    //====================================================================
    // stop - stop the applet.
    //====================================================================

    public void stop () {
	// run() ends at its next check; start() then makes a new thread.
	kicker_ = null;
    }

    //====================================================================
    // kick - restart.
    //====================================================================

    public void kick ()
    {
	// Does nothing once stopped_ is true or while a poll thread is held; otherwise it creates and
	// starts a Kicker for this applet.
	if (stopped_) {
	    return;
	}
	if (kicker_ == null) {
	    kicker_ = new Kicker(this, 0);
	    kicker_.start();
	}
    }

    //====================================================================
    // main- turn the applet into an application.
    //====================================================================

    public static void main (String args[])
    {
	// Exactly one argument, the host name, is required.
	if (args.length != 1) {
	    System.err.println("Usage: AtAGlance <host>");
	    System.exit(1);
	}

	SnmpSource snmp = new SnmpSource(args[0]);
	AtAGlance apd = new AtAGlance(args[0]);
	// Outside a browser, main runs init and start itself before placing the applet in a frame.
	apd.init();
	apd.start();
	Frame f = new Frame("At A Glance: " + args[0]);
	f.add("Center", apd);
	f.pack();
	f.show();
    }
}
