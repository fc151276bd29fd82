/*
 * Stores the last value passed to update, ignoring the source, name and delta, and value() returns
 * it divided by the divisor using integer division. setDivisor turns zero into 1, so value() never
 * divides by zero.
 */
package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceCallback;

/**
 * Holds the latest value reported for an OID, scaled by a divisor.
 */
class VarOID implements SnmpSourceCallback {
	protected long  value_;
	protected long  divisor_ = 1;
	protected String oidName_;

	VarOID(String oidName) {
		oidName_ = oidName;
		divisor_ = 1;
	}

	public void update(SnmpSource source, String oidName, long delta, long value) {
		value_ = value;
	}

	public long getDivisor() {
		return divisor_;
	}

	public void setDivisor(long divisor) {
		if ( divisor == 0 )
			divisor_ = 1;
		else
			divisor_ = divisor;
	}

	public final String oidName() {
		return (oidName_);
	}

	public long value() {
		if ( divisor_ == 1 )
			return value_;
		else
			return value_ / divisor_;
	}
};
