/*
 * Keeps the comment text as its one column, writes it back unchanged, and spans four grid cells in
 * the list.
 */
package com.soltevo.cmd;

import java.awt.GridBagConstraints;

public class commentLine extends LineObject {

  public commentLine(String comment) {
    super();
    String[] values = { comment }; 
    cols = values;
  }

    public String fileString() {
        return cols[0];
    }
  public GridBagConstraints[] listConstraints() {
    GridBagConstraints[] c = CreateConstraints(1);
    c[0].gridwidth = 4;
    return c;
  }
  
}// commentLine
