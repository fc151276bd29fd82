/*
 * Holds extension, type, app and comment, written as "ext type/app"; a tab and the comment follow
 * only when the comment is non-empty.
 */
package com.soltevo.cmd;

class mimetypesLine extends LineObject {

  public mimetypesLine(String ext, String typ, String app, String com) {
    super();
    String[] values = { ext, typ, app, com }; 
    cols = values;
  }

  public String fileString() {
      String result = cols[0] + " " + cols[1] + "/" + cols[2];

      if (cols[3].length() > 0) {
	  result += "\t" + cols[3];
      }
      
      return result;
      
  }
}// mimetypesLine
