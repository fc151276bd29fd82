/*
 * Stores prefix, hosts and comment columns, written back separated by tabs through listString.
 */
package com.soltevo.cmd;

class prefixLine extends LineObject {

  public prefixLine(String prefix, String hosts, String comment) {
    super();
    String[] values = { prefix, hosts, comment }; 
    cols = values;
  }

  public String fileString() {
      return listString("\t");
  }
  
}
