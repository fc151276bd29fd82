package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceXactCallback;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A value to show: the sum of the OID variables attached to it, passed to its
 * technique once each reply of the source has been taken in.
 */
class DisplayVariable implements SnmpSourceXactCallback {
	protected SnmpSource	src_;
	protected Vector	vars_ = new Vector();
	protected Technique	technique_;

	// For the variables that no source feeds.
	protected DisplayVariable() {
	}

	DisplayVariable(SnmpSource s) {
		src_ = s;
		src_.addXactCallback(this);
	}

	DisplayVariable(SnmpSource s, VarOID v) {
		this(s);
		attachVariable(v);
	}

	void attachVariable(VarOID v) {
		vars_.addElement(v);
		src_.addVariable(v.oidName(), v);
	}

	void setTechnique(Technique t) {
		technique_ = t;
	}

	// A counter that wrapped or a filer that rebooted gives a negative rate: show 0.
	long value() {
		long sum = 0;
		for (Enumeration e = vars_.elements(); e.hasMoreElements();) {
			sum += ((VarOID)e.nextElement()).value();
		}
		return Math.max(sum, 0);
	}

	String text() {
		return Long.toString(value());
	}

	public void startTransaction(SnmpSource src) {
	}

	// Called by the poll thread, which nothing restarts: never throw.
	public void endTransaction(SnmpSource src) {
		if (technique_ != null && !src.timedOut()) {
			try {
				technique_.update(this);
			} catch (Exception e) {
				System.err.println("DisplayVariable: " + e);
			}
		}
	}
}
