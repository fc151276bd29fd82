/*
 * A typed member of a parent entry, listed indented as "type = name". fileString writes a "host"
 * member as "(name,,)" and any other type as the bare name, so host "a" becomes "(a,,)". Supports
 * adds two bits to the inherited value.
 */
package com.soltevo.cmd;

import java.awt.GridBagConstraints;

class memberLine extends LineObject {

  public memberLine(String memberType, String name, LineObject parent) {
    super();
    String[] values = { memberType, name }; 
    cols = values;
    this.parent = parent;
  }
  
    public String listString() {
	return cols[0] + " = " + cols[1];
    }

    public String[] listStrings()
    {
	String[] strings = {
	    "        " + listString()
	};
	return strings;
    }


    public GridBagConstraints[] listConstraints() {
	GridBagConstraints[] c = CreateConstraints(1);
	c[0].gridwidth = 2;
	return c;
    }

    public String fileString() {
      if (cols[0].equals("host")) {
	return "("+cols[1]+",,)";
      }
      else return cols[1];
    }

    public long Supports() {
      return super.Supports() | 0x200000L | 0x400000L;
    }

}// memberLine
