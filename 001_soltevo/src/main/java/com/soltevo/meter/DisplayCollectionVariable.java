package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

import java.awt.Color;
import java.util.Vector;

/**
 * Several display variables shown together, each in its own colour, in the order
 * they were attached; its value is their total.
 */
class DisplayCollectionVariable extends DisplayVariable {
	protected Vector members_ = new Vector();
	protected Vector colors_ = new Vector();

	DisplayCollectionVariable(SnmpSource s) {
		super(s);
	}

	void attachVariable(DisplayVariable v, Color c) {
		members_.addElement(v);
		colors_.addElement(c);
	}

	long[] values() {
		long v[] = new long[members_.size()];
		for (int i = 0; i < v.length; i++) {
			v[i] = ((DisplayVariable)members_.elementAt(i)).value();
		}
		return v;
	}

	Color[] colors() {
		Color c[] = new Color[colors_.size()];
		colors_.copyInto(c);
		return c;
	}

	long value() {
		long v[] = values();
		long sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
		}
		return sum;
	}
}
