/*
 * Holds path, ro, anon and comment columns; fileString writes the path, a tab, then ro and anon
 * run together, leaving out the comment.
 */
package com.soltevo.cmd;

class exportsLine extends LineObject {

  public exportsLine(String path, String ro, String anon,
		     String comment) {
    super();
    String[] values = { path, ro, anon, comment }; 
    cols = values;
  }

  public void setRO(String ro) {
    cols[1] = ro;
  }

  public void setAnon(String anon) {
    cols[2] = anon;
  }
    
  public String fileString() {
      return cols[0]+"\t"+cols[1]+cols[2];
  }

  public long Supports() {
      return super.Supports() | 0x200000L;
  }


}
