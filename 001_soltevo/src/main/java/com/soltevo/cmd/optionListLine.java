/*
 * Holds an option and its host under a parent entry. It is listed as a single indented
 * "option=host" string spanning four grid cells, and Supports adds one bit to the inherited value.
 */
package com.soltevo.cmd;

import java.awt.GridBagConstraints;

class optionListLine extends LineObject {

    /**
     * Eight spaces indent the entry below its parent in the list.
     */
    static final String SPACER = "        ";

  public optionListLine(String option, String host, LineObject parent) {
    super();
    String[] values = { option, host }; 
    cols = values;
    this.parent = parent;
  }
  
    public String listString() {
	return SPACER + cols[0] + "=" + cols[1];
    }

    public String[] listStrings()
    {
	String[] s = { listString() };
	return s;
    }

    public GridBagConstraints[] listConstraints() {
	GridBagConstraints[] g = CreateConstraints(1);
	g[0].gridwidth = 4;
	return g;
    }

      public long Supports() {
      return super.Supports() | 0x200000L;
    }

}
