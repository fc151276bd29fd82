package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

class DeltaVarOID extends VarOID {

    protected long lastValue_;

    DeltaVarOID (String oid) {
	super(oid);
    }

    public void update(SnmpSource s,
		       String id,
		       long scale,
		       long value) {

	// Change since the last sample, times 100, divided by scale. For example, 1000 then 1500 with
	// scale 100 gives 500. lastValue_ starts at 0, so the first result is the raw counter. A scale
	// of 0 throws ArithmeticException.
	value_ = (value - lastValue_) * 100 / scale;
	lastValue_ = value;
    }
}
