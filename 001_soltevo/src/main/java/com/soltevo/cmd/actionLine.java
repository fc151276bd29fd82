/*
 * Wraps one action string as its only column and adds two bits to the inherited Supports value.
 */
package com.soltevo.cmd;

class actionLine extends LineObject {

    public long Supports() {
      return super.Supports() | 0x80000L | 0x200000L;
    }

  public actionLine(String action) {
    String[] values = { action }; 
    cols = values;
  }
  
}
