package com.soltevo.snmp;

//
// Receives value updates for a monitored SNMP OID from an SnmpSource.
//
public interface SnmpSourceCallback {
    //
    // update - Upcall for delta time and the new value.
    //@param s - the source reporting the value.
    //@param name - the OID name.
    //@param delta - number of ticks since the last invocation.
    //@param value - the integer result of the measurement.
    //
    public abstract void
    update(SnmpSource s, String name, long delta, long value);

}
