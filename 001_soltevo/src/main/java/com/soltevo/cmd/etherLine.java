/*
 * Holds an interface's hardware address and media type under an ifLine parent. In the list it
 * shows an empty first cell, then "ether X  media (Y)" spanning four cells. Supports returns two
 * fixed bits rather than building on the inherited value.
 */
package com.soltevo.cmd;

import java.awt.GridBagConstraints;

class etherLine extends LineObject {

  public etherLine(String ether, String mediatype, ifLine parent) {
    super();
    String[] values = { ether, mediatype }; 
    cols = values;
    this.parent = parent;
  }

    public String[] listStrings() {
	String[] strings = {
	    "",
	    "ether " + cols[0] + "  media (" + cols[1] + ")"
	};
	return strings;
    }


  public GridBagConstraints[] listConstraints() {
    GridBagConstraints[] c = CreateConstraints(2);
    c[0].gridwidth = 1;
    c[1].gridwidth = 4;
    return c;
  }

    public long Supports() {
      return 0x80000L | 0x20000L;
    }
}
