package com.soltevo.meter;

import com.soltevo.snmp.SnmpSourceXactCallback;

/**
 * Decides the colour of a traffic signal from the transactions of an SNMP source.
 */
public interface TrafficHeuristic extends SnmpSourceXactCallback {
}
