package com.soltevo.cmd;

public class EOFLine
        extends LineObject {

  public EOFLine () {
    String q[] = { "" };
    cols = q;                   // Single empty column; this object is never written
  }

  public long Supports () {
                          // Combine this class's flags with the owner's flags
    if (owner != null)
      return (0x20010L | owner.Supports());
    else
    return 0x20010L;
  }
  
  public boolean Supports (long op)  {
    if ((op & Supports()) == 0)
      return false;
    else
      return true;
  }
}
