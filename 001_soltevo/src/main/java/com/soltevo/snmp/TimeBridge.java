/*
 * Polls the timestamp OID on its source and keeps the latest reading in timestamp, which receive()
 * passes to the other OIDs.
 */
package com.soltevo.snmp;

class TimeBridge extends SnmpSourceOID {
    public long		timestamp;
    
    TimeBridge(SnmpSource snmp)
    {
	super(snmp, ".1.3.6.1.2.1.1.3.0");
	snmp.addVariable(this);
    }
    
    public void
    update(long lastTs, long ticks)
    {
	timestamp = ticks;
    }
}
