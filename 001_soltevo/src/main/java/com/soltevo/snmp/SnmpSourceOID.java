/*
 * Wraps one OID that is registered with an SnmpSource and passes each reading on to its callbacks.
 * The source calls update with the current timestamp reading and the new value. Each callback
 * receives the ticks elapsed since the last accepted reading, and any exception from a callback is
 * swallowed so the remaining callbacks still run.
 */
package com.soltevo.snmp;

import Snmp.SnmpOID;

import java.util.Enumeration;
import java.util.Vector;

public class SnmpSourceOID extends SnmpOID {
  private Vector		upcalls_;

  protected SnmpSource 	snmp_;
  protected String		oidName_;
  protected long	 	lastTs_;
		
  public
  SnmpSourceOID(SnmpSource s, String oidName)
  {
    super(oidName);
    snmp_ = s;
    oidName_  = oidName;
    upcalls_  = new Vector();
  }
    
  public final String
  oidName()
  {
    return (oidName_);
  }
    
  public void
  update(long ts, long value)
  {
    // A timestamp that does not pass lastTs_ only resets it, with no callbacks. For example, last
    // 500 and now 200 makes lastTs_ 200, and a next reading of 300 gives delta 100. Since lastTs_
    // starts at 0, the first delta equals ts.
    if (ts <= lastTs_) {
      // Wrap, take result blindly for now.
      lastTs_ = ts;
      return;
    }
	
    long delta = ts - lastTs_;
	
    // Update all.
    try {
      for (Enumeration e	= upcalls_.elements(); e.hasMoreElements();) {
        Object o = e.nextElement();
		
        try {
          SnmpSourceCallback upcall = (SnmpSourceCallback)o;
          upcall.update(snmp_, oidName_, delta, value);
        } catch (Exception ex) {
          // Exceptions from the upper layer are ignored.
        }
      }
    } catch (Exception e) {
    }	
		
    // Do the book keeping.
    lastTs_ = ts;
  }

  public synchronized void
  addCallback(SnmpSourceCallback cb)
  {
    upcalls_.addElement(cb);
  }
	
  public synchronized void
  removeUpcall(SnmpSourceCallback cb)
  {
    try {
      for (Enumeration e = upcalls_.elements(); e.hasMoreElements();) {
        if (e.nextElement() == cb) {
          upcalls_.removeElement(cb);
          break;
        }
      }
    } catch (Exception e) {
    }
  }
}
