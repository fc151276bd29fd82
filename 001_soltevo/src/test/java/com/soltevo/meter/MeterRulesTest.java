package com.soltevo.meter;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSource;

/**
 * The rules the meters rest on: scaling, rates and their sums, the traffic light, the up time.
 * No reply is needed: the source's answers are set by the test.
 */
public class MeterRulesTest {

    static final String HOST = System.getProperty("filer.host", "127.0.0.1");

    static class Source extends SnmpSource {
	boolean out, stopped;
	long ticks;
	Source() { super(HOST); }
	public boolean timedOut() { return out; }
	public boolean stopped() { return stopped; }
	public long upTime() { return ticks; }
    }

    @Test
    public void binaryScalerStepsByPowersOfTwoAndConstantScalerStays() {
	ScalingAlgorithm s = new BinaryScaler(100, 25);
	s.setHistoryLength(3);
	s.setRecompute(2);
	assertEquals(100, s.scalingValue());
	s.addValue(0, 130);		// grows at once
	assertEquals(200, s.scalingValue());
	s.addValue(0, 10);
	s.addValue(0, 10);		// 130 still in the history
	assertEquals(200, s.scalingValue());
	s.addValue(0, 10);
	s.addValue(0, 10);		// shrinks at a recompute, never below 25
	assertEquals(25, s.scalingValue());

	// a second series shares the scale
	int out = s.addScaler();
	assertEquals(1, out);
	s.addValue(out, 900);
	assertEquals(1600, s.scalingValue());

	ScalingAlgorithm c = new ConstantScaler(100);
	c.setHistoryLength(1);
	c.setRecompute(10000);
	c.addValue(0, 250);
	c.addValue(0, 3);
	assertEquals(100, c.scalingValue());
    }

    @Test
    public void deltaRatesAreSummedAndNeverNegative() {
	Source src = new Source();
	DeltaVarOID nfs = new DeltaVarOID(".1.3.6.1.4.1.789.1.3.2.2.1.0");
	DeltaVarOID cifs1 = new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.2.0");
	DeltaVarOID cifs2 = new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.3.0");
	DisplayCollectionVariable all = new DisplayCollectionVariable(src);
	all.attachVariable(new DisplayVariable(src, nfs), Color.blue);
	DisplayVariable cifs = new DisplayVariable(src, cifs1);
	cifs.attachVariable(cifs2);
	all.attachVariable(cifs, Color.red);

	// first sample: the average since boot
	nfs.update(src, nfs.oidName(), 50000, 5000);
	cifs1.update(src, cifs1.oidName(), 50000, 1000);
	cifs2.update(src, cifs2.oidName(), 50000, 500);
	assertArrayEquals(new long[] {10, 3}, all.values());
	// 1000 more NFS ops in 10 s of ticks: 100 a second
	nfs.update(src, nfs.oidName(), 1000, 6000);
	cifs1.update(src, cifs1.oidName(), 1000, 1300);
	cifs2.update(src, cifs2.oidName(), 1000, 700);
	assertArrayEquals(new long[] {100, 50}, all.values());
	assertEquals(150, all.value());
	assertArrayEquals(new Color[] {Color.blue, Color.red}, all.colors());
	// a counter that went back (a reboot) shows 0, not a negative rate
	nfs.update(src, nfs.oidName(), 1000, 10);
	assertEquals(0, all.values()[0]);
    }

    @Test
    public void lightTurnsYellowAtThirdAndRedAtSixthTimeoutAndGreenOnReply() {
	final Color[] light = new Color[1];
	TrafficWidget w = new TrafficWidget(2, 15) {
	    public void setLight(Color c) { light[0] = c; }
	};
	Source src = new Source();
	UpDown ud = new UpDown(src);
	ud.start(new TrafficSignal(w));
	assertEquals(Color.green, light[0]);

	src.out = true;
	Color[] seen = new Color[7];
	for (int i = 1; i <= 6; i++) {
	    ud.endTransaction(src);
	    seen[i] = light[0];
	}
	assertArrayEquals(new Color[] {null, Color.green, Color.green, Color.yellow,
				       Color.yellow, Color.yellow, Color.red}, seen);
	src.out = false;
	ud.endTransaction(src);
	assertEquals(Color.green, light[0]);

	src.out = src.stopped = true;
	ud.endTransaction(src);
	assertNull(light[0]);
    }

    @Test
    public void upTimeShowsDaysHoursMinutesSeconds() {
	Source src = new Source();
	UptimeVariable up = new UptimeVariable(src);
	src.ticks = 8640000L * 12 + 360000 * 3 + 6000 * 4 + 100 * 5 + 99;
	assertEquals("12+03:04:05", up.text());
	src.ticks = 8640000L - 1;
	assertEquals("0+23:59:59", up.text());
    }
}
