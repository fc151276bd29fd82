/*
 * Holds command, template, result and comment, written as the three fields joined by single
 * spaces; a tab and the comment are added only when the comment is non-empty.
 */
package com.soltevo.cmd;

class translationsLine extends LineObject {

  public translationsLine(String cmd, String temp, String res,
			  String com) {
    super();
    String[] values = { cmd, temp, res, com }; 
    cols = values;
  }
  
    public String fileString() {
	String result = cols[0] + " " + cols[1] + " " + cols[2];

	if (cols[3].length() > 0)
	    result += "\t" + cols[3];

	return result;
    }

}// translationsLine
