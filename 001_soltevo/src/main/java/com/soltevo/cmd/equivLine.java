/*
 * Stores host, user and a third field as columns, written back separated by tabs.
 */
package com.soltevo.cmd;

class equivLine extends LineObject {

  public equivLine(String host, String user, String junk) {
    super();
    String[] values = { host, user, junk }; 
    cols = values;
  }
  
  public String fileString() {
      return listString("\t");
  }
}
