/*
 * Represents a network interface with name, flags and MTU columns, listed as the name and then
 * "flags <...>  mtu N". addrs collects the inetLine children, which add themselves when
 * constructed.
 */
package com.soltevo.cmd;

import java.awt.GridBagConstraints;
import java.util.Vector;

class ifLine extends LineObject {

    Vector addrs;

    public ifLine(String IF, String flags, String mtu) {
	super();
	String[] values = { IF, flags, mtu }; 
	cols = values;
	addrs = new Vector();
    }
  
    public String[] listStrings() {
	String[] strings = {
	    cols[0],
	    "flags <" + cols[1] + ">  mtu " + cols[2]
	};
	return strings;
    }

    public GridBagConstraints[] listConstraints() 
    {
	GridBagConstraints[] c = CreateConstraints(2);
	c[0].gridwidth = 1;
	c[1].gridwidth = 4;
	return c;
    }

    public long Supports() {
      // Interfaces whose name starts with "vh" leave out the 0x80000 bit.
      return ((cols[0].startsWith("vh")) ? 0L : 0x80000L) | 0x20000L;
    }
}
