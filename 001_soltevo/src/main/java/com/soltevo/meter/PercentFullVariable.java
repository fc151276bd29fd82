package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * A percentage the filer reports, shown as "87% full".
 */
class PercentFullVariable extends DisplayVariable {
	protected String suffix_;

	PercentFullVariable(SnmpSource s, VarOID v, String suffix) {
		super(s, v);
		suffix_ = suffix;
	}

	String text() {
		return value() + "% " + suffix_;
	}
}
