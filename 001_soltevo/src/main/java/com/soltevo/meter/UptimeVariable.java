package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * The filer's up time (sysUpTime, which every reply carries), as days+hh:mm:ss.
 */
class UptimeVariable extends DisplayVariable {
	UptimeVariable(SnmpSource s) {
		super(s);
	}

	long value() {
		return src_.upTime();
	}

	String text() {
		long t = value();	// hundredths of a second
		return (t / 8640000) + "+" + two(t / 360000 % 24) + ":" + two(t / 6000 % 60)
			+ ":" + two(t / 100 % 60);
	}

	private static String two(long n) {
		return (n < 10) ? "0" + n : Long.toString(n);
	}
}
