package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * Percent of the time the filer's CPU was busy since the last reply: the change of
 * its busy time (cpuBusyTime, in ticks) over the change of sysUpTime.
 */
class CpuBusyVariable extends DisplayVariable {
	CpuBusyVariable(SnmpSource s) {
		super(s, new DeltaVarOID(".1.3.6.1.4.1.789.1.2.1.2.0"));
	}

	long value() {
		return Math.min(super.value(), 100);
	}
}
