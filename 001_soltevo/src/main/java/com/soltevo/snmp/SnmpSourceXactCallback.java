package com.soltevo.snmp;

/**
 * Told before and after an SnmpSource applies one reply (or its time-out), in the order
 * of registration.
 */
public interface SnmpSourceXactCallback {
    public void startTransaction(SnmpSource src);
    public void endTransaction(SnmpSource src);
}
