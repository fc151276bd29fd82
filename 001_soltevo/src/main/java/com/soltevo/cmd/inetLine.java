/*
 * An address entry under an ifLine: an empty first column, then address, mask and broadcast. The
 * constructor appends the entry to the parent's addrs Vector, which it shares.
 */
package com.soltevo.cmd;

import java.awt.GridBagConstraints;
import java.util.Vector;

class inetLine extends LineObject {

    Vector addrs;
  public inetLine(String addr, String mask, String broadcast,
		  ifLine parent) {
    super();
    String[] values = { "", addr, mask, broadcast }; 
    cols = values;
    this.parent = parent;
    addrs = parent.addrs;
    addrs.addElement(this);
  }
  

  public GridBagConstraints[] listConstraints() {
    GridBagConstraints[] c = CreateConstraints(4);
    c[0].gridwidth = 2;
    c[1].gridwidth = 1;
    c[2].gridwidth = 1;
    c[3].gridwidth = 1;
    return c;
  }

    public long Supports() {
      // The 0x40000 bit is added when the parent's name starts with "vh" or the parent holds more
      // than one address.
      return 0xa0000L | ((parent.cols[0].startsWith("vh") || (addrs.size() > 1)) ? 0x40000L : 0L);
    }
}
