/*
 * Holds IP, host name, aliases and comment as columns, written back tab-separated through
 * listString.
 */
package com.soltevo.cmd;

class hostsLine extends LineObject {

  public hostsLine(String IP, String host, String aliases, String comment) {
    super();
    String[] values = { IP, host, aliases, comment }; 
    cols = values;
  }
  
  public String fileString() {
      return listString("\t");
  }
}
