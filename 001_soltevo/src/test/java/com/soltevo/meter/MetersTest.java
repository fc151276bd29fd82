/*
 * Checks the AtAGlance, FrontPanel, FrontStrip and PerfMeter meters against the SNMP agent of the
 * host that TestFiler names. TestFiler.setCounter puts values on the agent. poll then drives one
 * request and reply through the meter's private snmp_ source, found by reflection. The tests read
 * what the meter shows by walking its AWT component tree for strips, labels and dials. Expected
 * values are worked out as each counter's change times 100, divided by d, the tick difference
 * between the two replies' upTime; each counter is divided on its own, so truncation happens term
 * by term.
 */
package com.soltevo.meter;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import browser.Browser;

import com.soltevo.TestFiler;
import com.soltevo.gui.MeterWidget;
import com.soltevo.gui.StripWidget;
import com.soltevo.snmp.SnmpSource;

/**
 * Each meter against the filer stand-in's agent: counters set in its state reach the meter's
 * widgets as the rates the meter computes, (change * 100) / ticks between two replies.
 */
public class MetersTest {
    /**
     * CIFS is a prefix; setOps appends the numbers 2 to 8 and ".0" to it.
     */
    static final String NFS = ".1.3.6.1.4.1.789.1.3.2.2.1.0", HTTP = ".1.3.6.1.4.1.789.1.1000.1.3.2.0",
	CIFS = ".1.3.6.1.4.1.789.1.1000.1.2.", IN = ".1.3.6.1.4.1.789.1.2.2.2.0", OUT = ".1.3.6.1.4.1.789.1.2.2.3.0",
	BUSY = ".1.3.6.1.4.1.789.1.2.1.2.0", FULL = ".1.3.6.1.4.1.789.1.5.4.1.6.1";

    static void set(String oid, long n) throws Exception {
	TestFiler.setCounter(oid, n);
    }

    /** The NFS, HTTP and seven CIFS counters. */
    static void setOps(long nfs, long http, long cifs2, long cifs8) throws Exception {
	set(NFS, nfs);
	set(HTTP, http);
	// Counters 3 to 7 are always set to 5, so they add nothing to a rate between two polls, but
	// they do count in a since-boot average such as PerfMeter's.
	for (int i = 2; i <= 8; i++) {
	    set(CIFS + i + ".0", i == 2 ? cifs2 : i == 8 ? cifs8 : 5);
	}
    }

    static Object field(Object o, String name) throws Exception {
	// Walks up the superclass chain so that private fields declared in a parent class are found;
	// the NoSuchFieldException is thrown again once Object has been checked.
	for (Class c = o.getClass(); ; c = c.getSuperclass()) {
	    try {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	    } catch (NoSuchFieldException e) {
		if (c == Object.class) throw e;
	    }
	}
    }

    /** One poll as the meter's run() makes it; the reply's sysUpTime. */
    static long poll(Applet meter) throws Exception {
	SnmpSource src = (SnmpSource) field(meter, "snmp_");
	// The test polls the source itself rather than waiting for the meter's thread, so it decides
	// exactly when each reply arrives.
	src.send();
	assertTrue(src.receive());
	assertFalse(src.timedOut());
	// Returning the reply's upTime lets the caller take the tick difference between two polls.
	return src.upTime();
    }

    /** Every component under c of the class k, in order. */
    static List<Component> find(Container c, Class k) {
	List<Component> found = new ArrayList<Component>();
	for (Component x : c.getComponents()) {
	    if (k.isInstance(x)) found.add(x);
	    // The search is depth first and adds a container before its children, so the results come
	    // in layout order.
	    if (x instanceof Container) found.addAll(find((Container) x, k));
	}
	return found;
    }

    /** The value shown beside each strip, top to bottom. */
    static List<String> readouts(Container c) {
	List<String> texts = new ArrayList<String>();
	for (Component strip : find(c, StripWidget.class)) {
	    Container line = strip.getParent();
	    for (int i = 0; i < line.getComponentCount(); i++) {
		// Assumes each strip's readout is the Label that directly follows it in the same parent.
		if (line.getComponent(i) == strip) texts.add(((Label) line.getComponent(i + 1)).getText());
	    }
	}
	return texts;
    }

    static List<String> labels(Container c) {
	List<String> texts = new ArrayList<String>();
	for (Component l : find(c, Label.class)) texts.add(((Label) l).getText());
	return texts;
    }

    @Test
    public void atAGlanceShowsItsRatesUpTimeAndFullnessAndANewPeriodResetsTheStrips() throws Exception {
	AtAGlance meter = new AtAGlance(TestFiler.host());
	meter.init();
	setOps(1000, 400, 100, 100);
	set(IN, 10000);
	set(OUT, 20000);
	set(BUSY, 0);
	set(FULL, 87);
	// The first poll only sets a baseline; rates come from the second poll.
	long t0 = poll(meter);
	setOps(2000, 700, 170, 240);
	set(IN, 15000);
	set(OUT, 21000);
	set(BUSY, 50);
	long t1 = poll(meter), d = t1 - t0;

	// The changes are NFS 1000, HTTP 300, CIFS 2 70 and CIFS 8 140, each divided on its own before
	// summing; the readouts that follow are busy, capped at 100, then IN and OUT.
	long ops = 1000 * 100 / d + 300 * 100 / d + 70 * 100 / d + 140 * 100 / d;
	assertEquals(Arrays.asList("" + ops, "" + Math.min(100, 50 * 100 / d), "" + 5000 * 100 / d, "" + 1000 * 100 / d),
		     readouts(meter));
	List<String> labels = labels(meter);
	assertTrue(labels.toString(), labels.contains(TestFiler.host()));
	assertTrue(labels.toString(), labels.contains("87% full"));
	// Ticks are hundredths of a second, so a day is 8640000 ticks, an hour 360000 and a minute
	// 6000.
	assertTrue(labels.toString(), labels.contains(String.format("%d+%02d:%02d:%02d", t1 / 8640000, t1 / 360000 % 24,
								    t1 / 6000 % 60, t1 / 100 % 60)));

	// the user picks "1 sec": the new period is taken and every strip starts again
	Choice refresh = (Choice) find(meter, Choice.class).get(0);
	refresh.select(0);
	// Choice.select does not notify the listeners, so the ItemEvent is dispatched by hand to reach
	// the meter's handler.
	refresh.dispatchEvent(new ItemEvent(refresh, ItemEvent.ITEM_STATE_CHANGED, "1 sec", ItemEvent.SELECTED));
	assertEquals(1, field(meter, "sleep_"));
	for (Component strip : find(meter, StripWidget.class)) assertEquals(0, field(strip, "count"));
    }

    @Test
    public void frontPanelDialShowsEachSeriesRate() throws Exception {
	FrontPanel meter = new FrontPanel(TestFiler.host());
	meter.init();
	setOps(5000, 100, 10, 10);
	long t0 = poll(meter);
	setOps(6000, 300, 60, 110);
	long d = poll(meter) - t0;

	MeterWidget dial = (MeterWidget) find(meter, MeterWidget.class).get(0);
	// The dial's series are NFS, HTTP and the CIFS sum; unchanged CIFS counters give 0.
	assertEquals(2000, field(dial, "max"));
	assertArrayEquals(new long[] {1000 * 100 / d, 200 * 100 / d, 50 * 100 / d + 100 * 100 / d}, (long[]) field(dial, "values"));
    }

    @Test
    public void frontStripShowsNfsRate() throws Exception {
	FrontStrip meter = new FrontStrip(TestFiler.host());
	meter.init();
	set(NFS, 100);
	long t0 = poll(meter);
	set(NFS, 900);
	long d = poll(meter) - t0;
	// The change is 800, and the strip shows the one truncated rate.
	assertEquals(Arrays.asList("" + 800 * 100 / d), readouts(meter));
    }

    /** Whether the poll thread ends, its sleeps cut short (as a new refresh period cuts them). */
    static boolean ends(Thread poller) throws Exception {
	// Interrupts up to 50 times, waiting 100 ms after each, so that a thread found between two
	// sleeps is interrupted again; this gives up after about five seconds.
	for (int i = 0; i < 50 && poller.isAlive(); i++) {
	    poller.interrupt();
	    poller.join(100);
	}
	return !poller.isAlive();
    }

    @Test
    public void eachMeterPagePollsAgainWhenRevisitedAndStopsWhenLeft() throws Exception {
	for (String name : new String[] {"ataglance", "frontpanel", "frontstrip"}) {
	    Browser.Page page = Browser.open(new File("src/main/pages/na_admin/" + name + ".html"), TestFiler.host());
	    Applet meter = (Applet) page.getApplet(name);
	    // kicker_ is read again after start because start must give the meter a new thread.
	    Thread first = (Thread) field(meter, "kicker_");
	    // a browser stops the applet when the page is left and starts it when it is shown again
	    meter.stop();
	    assertTrue(name, ends(first));
	    meter.start();
	    Thread again = (Thread) field(meter, "kicker_");
	    assertTrue(name, again.isAlive());
	    page.close();
	    assertTrue(name, ends(again));
	}
    }

    @Test
    public void perfMeterProgramOpensAndShowsTheOpsSinceBoot() throws Exception {
	String host = TestFiler.host();
	setOps(3000, 2000, 1000, 700);
	PerfMeter.main(new String[] {host, "5"});
	Frame window = null;
	// The window is found by its title, and its component 0 is the meter.
	for (Frame f : Frame.getFrames()) if (f.getTitle().equals("PerfMeter: " + host)) window = f;
	PerfMeter meter = (PerfMeter) window.getComponent(0);
	try {
	    // its first reply comes about a second after the start, the next one 5 seconds later
	    for (int i = 0; i < 50 && readouts(meter).get(0).equals("MMMMMM"); i++) Thread.sleep(100);
	    long t = ((SnmpSource) field(meter, "snmp_")).upTime();
	    // t is the reply's upTime, so each counter's since-boot rate is counter * 100 / t;
	    // counters 3 to 7 give the term 5 * (5 * 100 / t).
	    long ops = 3000 * 100 / t + 2000 * 100 / t + 1000 * 100 / t + 5 * (5 * 100 / t) + 700 * 100 / t;
	    assertEquals(Arrays.asList("" + ops), readouts(meter));
	} finally {
	    // Stopping the meter and disposing of the window in finally keeps the poll thread and
	    // frame from outliving a failed assertion.
	    meter.stop();
	    window.dispose();
	}
    }
}
