/*
 * Lists the filer's CIFS shares in a table, with buttons for New Share, New Access, Modify and
 * Delete. Rows come from CIFSSharesCmdModule. Operations are long bit codes: the Supports
 * overloads report which ones are available, and the Handle overloads mask off the low 16 bits and
 * pick a dialog frame. lockFrame allows only one open frame at a time. Codes not handled here go
 * to the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSAccess;
import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerCIFSSharesUIApplet extends FilerListUIApplet
{
  /**
   * Built once in the constructor; the three list* methods return its column strings and
   * constraints.
   */
  LineObject hdr;
  
  public FilerCIFSSharesUIApplet()
  {
    String[] headers = new String[] { "Name ", "Mount Point ", "Description" };
    hdr = new LineObject(headers);
  }
  
  public void init()
  {
    super.init();

    addTableList(500, 12, this);

    // Button codes: New Share 0x20000, New Access 0x200000, Modify 0x80000, Delete 0x40000; Handle
    // compares against these after masking.
    addButton("New Share", 131072L);
    addButton("New Access", 2097152L);
    addButton("Modify", 524288L);
    addButton("Delete", 262144L);

    try
    {
      loadValues(false, false);
    }
    catch (Exception e) 
    {
    }
  }
  
  Vector GetLines() throws Exception
  {
    // Connects as root with the inherited filerName and password and returns the share lines the
    // list displays.
    CIFSSharesCmdModule cmd = new CIFSSharesCmdModule(filerName, "root", "root", password, false);
    return cmd.LoadFromFiler();
  }

  public long Supports()
  {
    // New Share (0x20000) is offered without a selected row, on top of the superclass set.
    return (super.Supports() | 0x20000L);
  }
  
  public long Supports(ListObject forObject)
  {
    // For a row, New Access and Modify are added as well: 0x280000 is 0x200000 | 0x80000.
    return (0x280000L | Supports() | super.Supports(forObject));
  }

  // Check if we support this operation
  public boolean Supports(long opCode)
  {
    // Example: opCode 0x20000 shares a bit with Supports(), so the result is true; a code counts
    // as supported if any of its bits is supported.
    if ((Supports() & opCode) == 0L)
      return false;
    
    return true;
  }

  public boolean Handle(long opCode, int rowNum)
  {
     // the bits above the low 16 select the operation
     long op = opCode & ~0xffffL;
     // New Share needs no existing row object, so the frame gets null along with the row number.
     if (op == 131072L)
     {
          if (!lockFrame())	// limit to one frame
            return false;
          setFrame(new NewShareFrame(this, null, rowNum));
          return true;
     }
     return super.Handle(opCode, rowNum);
  }

  public boolean Handle(long opCode, LineObject newVal, int rowNum)
  {
     long op = opCode & ~0xffffL;
     // Modify picks its frame by the row's type; a Modify on any other type falls through to the
     // two-argument Handle and then to the superclass.
     if (op == 524288L && newVal instanceof CIFSShare)
     {
          if (!lockFrame())	// limit to one frame
            return false;
          setFrame(new ModifyShareFrame(this, (CIFSShare) newVal, rowNum));
     }
     else if (op == 524288L && newVal instanceof CIFSAccess)
     {
          if (!lockFrame())	// limit to one frame
            return false;
          setFrame(new ModifyAccessFrame(this, (CIFSAccess) newVal, rowNum));
     }
     else if (op == 2097152L)
     {
          if (!lockFrame())	// limit to one frame
            return false;
          setFrame(new NewAccessFrame(this, newVal, rowNum));
     }
     else
     {
          // Routes through this class's two-argument Handle, so New Share is still caught before
          // the superclass sees the code.
          return Handle(opCode, rowNum);
     }
     return true;
  }

  public String listString()
  {
    return hdr.listString();
  }
  
  public String[] listStrings()
  {
    return hdr.listStrings();
  }
  
  public GridBagConstraints[] listConstraints()
  {
    return hdr.listConstraints();
  }

}
