package com.soltevo.meter;

import com.soltevo.snmp.SnmpSourceXactCallback;

/**
 * Decides the colour of a traffic signal from the transactions of an SNMP source.
 */
public interface TrafficHeuristic extends SnmpSourceXactCallback {
	public void start(TrafficSignal sig);
	public void pause(boolean p);
	public void stop();
	public String colorJustification(TrafficSignal ts);
}
