/*
 * Holds target, type, disk, files and comment as five columns, overriding nothing from LineObject.
 */
package com.soltevo.cmd;

class quotasLine extends LineObject {

  public quotasLine(String target, String typ, String disk, String files, String com) {
    super();
    String[] values = { target, typ, disk, files, com }; 
    cols = values;
  }
  
}// quotasLine
