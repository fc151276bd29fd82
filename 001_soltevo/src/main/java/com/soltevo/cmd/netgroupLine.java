/*
 * A named group with an empty middle column and a comment, adding one bit to the inherited
 * Supports.
 */
package com.soltevo.cmd;

class netgroupLine extends LineObject {

  public netgroupLine(String name, String comment) {
    super();
    String[] values = { name, "", comment }; 
    cols = values;
  }

  public long Supports() {
      return super.Supports() | 0x200000L;
  }

}
