/*
 * Represents a line as a single empty-string column.
 */
package com.soltevo.cmd;

public class blankLine extends LineObject {

  public blankLine() {
    super();
    String[] values = { "" }; 
    cols = values;
  }
  
}// blankLine
