package com.soltevo.cmd;

class selectorLine extends LineObject {

  public selectorLine(String facility, String level, actionLine action) {
    super();
    // The first column is left empty; the others follow the editor's Priority and Facility
    // headings. The file form is "facility.level".
    String[] values = { "", level, facility }; 
    cols = values;
    parent = action;
  }

    public long Supports() {
      return super.Supports() | 0x80000L | 0x200000L;
    }

  public String fileString() {
    return cols[2]+"."+cols[1];
  }
  
}// selectorLine
