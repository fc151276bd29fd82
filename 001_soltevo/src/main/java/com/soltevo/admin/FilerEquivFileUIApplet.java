/*
 * Table editor for host/user/comment lines read through EquivFileModule, with Save, Insert, Modify
 * and Delete buttons. Edits change the local list in lineList.objs; Save writes the whole list
 * back to the filer, clears isModified and reloads. Handle masks off the low 16 bits of an opCode.
 * Insert and Modify open one frame at a time through lockFrame and setFrame. All other codes go to
 * the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.EquivFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerEquivFileUIApplet extends FilerListUIApplet
{
  // Column headers
  LineObject hdr;

  public FilerEquivFileUIApplet()
  {
    try
    {
      String[] headers = new String[] { "Host/IP ", "User (on host) ", "Comment" };
      hdr = new LineObject(headers);
    }
    catch (Exception ex)
    {
    }
  }
  
  public void init()
  {
    super.init();

    addTableList(500, 12, this);
    
    // 1048584 is 0x100008; Handle masks it to 0x100000 (1048576), dropping the low 0x8.
    addButton("Save", 1048584L);
    addButton("Insert", 131072L);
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
    EquivFileModule cmd = new EquivFileModule(filerName, "root", "root", password, false);
    return cmd.LoadFromFiler();
  }

  public long Supports()
  {
    // Save (0x100000) is offered for the whole applet, with or without a selected row.
    return (super.Supports() | 0x100000L);
  }
  
  public long Supports(ListObject forObject)
  {
    // 0xa0000 is Insert 0x20000 | Modify 0x80000, both added when a row is given.
    return ((Supports() | super.Supports(forObject)) | 0xa0000L);
  }

  // Check if we support this operation
  public boolean Supports(long opCode)
  {
    // Example: 1048584 shares bit 0x100000 with Supports(), so Save counts as supported.
    if ((Supports() & opCode) == 0L)
      return false;
    
    return true;
  }

  public boolean Handle(long opCode, int rowNum)
  {
     // the bits above the low 16 select the operation
     if ((opCode & ~0xffffL) == 1048576L)
     {
          try
          {
            // The whole list is written in one call. isModified is cleared only after the write
            // succeeds; on an exception the method returns false and the list and flag stay as
            // they were.
            EquivFileModule cmd = new EquivFileModule(filerName, "root", "root", password, false);
            cmd.SaveToFiler(lineList.objs);
            isModified = false;
            reload(true);
            return true;
          }
          catch(Exception ex)
          {
            return false;
          }
     }
     return super.Handle(opCode, rowNum);
  }

  public boolean Handle(long opCode, LineObject newVal, int rowNum)
  {
     long op = opCode & ~0xffffL;
     if (op == 131072L)
     {
          if (!lockFrame())	// limit to one frame
            return false;
          // Insert passes the current row object and row number to the new frame.
          setFrame(new NewEquivFrame(this, newVal, rowNum));
          return true;
     }
     if (op == 524288L)
     {
          if (!lockFrame())	// limit to one frame
            return false;
          setFrame(new ModEquivFrame(this, newVal, rowNum));
          return true;
     }
     // Every other code, Delete included, goes straight to the superclass's three-argument Handle.
     return super.Handle(opCode, newVal, rowNum);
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
