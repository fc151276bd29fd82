package com.soltevo.snmp;

import Snmp.SnmpAPI;
import Snmp.SnmpException;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpVarBind;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////////
// A single query engine against one source, here is the code that
// gets instantiated in order to speak to the outside world off the
// PerfMeter.
////////////////////////////////////////////////////////////////////////////////////
public class SnmpSource {
  static public final int DEFAULT_TIMEOUT = 1000;

  private int				timeout_	= DEFAULT_TIMEOUT;
  protected SnmpAPI			api_;
  protected String			host_;
  protected SnmpPDU			sendPDU_;
  protected SnmpSession		session_;
  protected TimeBridge		ts_;
  /**
   * receive() pairs reply bindings with this vector by position, so it must stay in the same order
   * as the bindings in sendPDU_.
   */
  Vector	variables_;
  Hashtable varMappings_;
  Vector	xactUpcalls_;
  boolean 	timedOut_;
  boolean 	stopped_;
  
  int		pduId_;
    
  //
  // Constructor.
  //
  public
  SnmpSource(String host) {
    host_ 			= host;
    variables_		= new Vector();
    varMappings_	= new Hashtable();
    xactUpcalls_	= new Vector();
    timedOut_		= false;
    stopped_		= false;

    api_ = new SnmpAPI();
    api_.start();

    sendPDU_ = new SnmpPDU(api_);
    sendPDU_.command = -96;


    // TimeBridge registers itself here, before any other variable, so it is always the first
    // binding of the request.
    ts_ = new TimeBridge(this);
    reconnect();
  }

  //
  // A clone of the created SnmpSource.  The clone shares the *same*
  // underlying src variables.
  //
  public
  SnmpSource(SnmpSource src) {
	// The clone shares the API, request PDU, variable lists and callbacks, so registrations made
	// on either are seen by both; only the session is new.
	api_			= src.api_;
    timeout_		= src.timeout_;
    host_			= src.host_;
    sendPDU_		= src.sendPDU_;
    ts_				= src.ts_;
    variables_		= src.variables_;
    varMappings_	= src.varMappings_;
    xactUpcalls_	= src.xactUpcalls_;
    timedOut_		= false;
    stopped_		= false;
      
    reconnect();
  }

  //
  // Open a new session to the host.  1000 here is the timeout
  // value in ms.
  //
  synchronized protected void
  reconnect()
  {
	  session_		 = new SnmpSession(api_);
	  session_.peername = host_;
	  session_.retries  = 10;
	  session_.timeout  = 1000;
	  try {
		  session_.open();
	  } catch (SnmpException exc) {
		  System.err.println("Sending PDU: " + exc.getMessage());
	  }
  }
    
  // Simple loop that will send the PDU out to the source at an
  // interval determined by timeout_.
  public void
  run()
  {    	
	  while (true) {
		  try {
			  session_.send(sendPDU_);
		  } catch (SnmpException e) {
			  System.err.println("Sending PDU" + e.getMessage());
		  }
		  try {
		    Thread.sleep(timeout_);
		  } catch (InterruptedException ie) {
		    System.err.println("Interrupted");
		  }
	  }
  }
    
  // Send off a PDU to the remote host, basically an SNMP get.
  public void
  send()
  {
	  try {
		  // receive() waits only for the reply to this latest request id.
		  pduId_ = session_.send(sendPDU_);
	 } catch (SnmpException e) {
		  System.err.println("Sending PDU" + e.getMessage());
	 }
	  try {
		  Thread.sleep(timeout_);
	  } catch (InterruptedException ie) {
		  System.err.println("Interrupted");
	  }
  }

  // Synchronously get.
  public synchronized boolean
  receive() 
  {	  
	  SnmpPDU getPDU = null;
	  
	  // Loop until a reply arrives, the request times out or the session stops.
	  while ( (getPDU = session_.receive(pduId_)) == null &&
			  !session_.checkTimeout(pduId_) && !session_.stopped()) {
		  // Returning false here runs no callbacks and leaves timedOut_ and stopped_ unchanged.
		  if (!session_.isAlive()) {
			  return false;
		  }
		  
		  try {
			  Thread.sleep(timeout_);
		  } catch (Exception e) {
		  }
	  }
	  
	  // A stopped session also counts as a timeout, so no values are delivered.
	  if (session_.stopped()) {
		  stopped_ = true;
		  timedOut_ = true;
	  } else if (getPDU != null && getPDU.address != null) {
		  timedOut_ = false;
	  } else {
		  timedOut_ = true;
	  }
	  
	  // Transaction callbacks bracket the value updates and run even on timeout, so listeners can
	  // count misses.
	  for (Enumeration e	= xactUpcalls_.elements(); e.hasMoreElements();) {
	   SnmpSourceXactCallback cb = (SnmpSourceXactCallback)e.nextElement();
	   cb.startTransaction(this);
	  }
	  
	  if (!timedOut_) {
		  Enumeration e	= getPDU.variables.elements();
		  Enumeration u = variables_.elements();
		  for(; e.hasMoreElements();) {
			  SnmpVarBind vb = (SnmpVarBind)e.nextElement();
			  // Extra bindings beyond variables_ are dropped; if the reply has fewer, the trailing
			  // variables get no update.
			  if (u.hasMoreElements()) {    
				  SnmpSourceOID oc = (SnmpSourceOID)u.nextElement();
				  Number lv  = (Number)vb.variable.toValue();
					
				  if (lv == null) {
					  System.out.println("toValue() returns null for oid="+oc);
				  } else {
					  long ls   = lv.longValue();
					  // TimeBridge comes first, so ts_.timestamp already holds this reply's value
					  // when the later variables read it.
					  oc.update(ts_.timestamp, ls);
				  }
			  }
		  }
	  }
	  
	  for (Enumeration e	= xactUpcalls_.elements(); e.hasMoreElements();) {
		  SnmpSourceXactCallback cb = (SnmpSourceXactCallback)e.nextElement();
		  cb.endTransaction(this);
	  }	      
	  
	  return true;
  }
  
  //
  // Register a variable to be queried.
  //
  synchronized public void
  addVariable(SnmpSourceOID oid)
  {
    if (variables_.contains(oid)) {
      return;
    }

    varMappings_.put(oid.oidName(), oid);
    variables_.addElement(oid);
    sendPDU_.addNull(oid);
  }

    
  synchronized public void
  addVariable(String oidString, SnmpSourceCallback cb)
  {
    SnmpSourceOID oid = null;
    // Variables registered by string are shared per OID name; a repeat call only adds a callback
    // and leaves the request unchanged.
    Object temp = varMappings_.get(oidString);
    
    if (temp == null) {
      oid = new SnmpSourceOID(this, oidString);
      varMappings_.put(oidString, oid);
      variables_.addElement(oid);
      sendPDU_.addNull(oid);
    } else {
      oid = (SnmpSourceOID)temp;
    }

    oid.addCallback(cb);
  }
  
  
  synchronized public void
  addXactCallback(SnmpSourceXactCallback cb)
  {
    if (xactUpcalls_.contains(cb)) {
      return;
    }
    xactUpcalls_.addElement(cb);
  }

  synchronized public void
  removeXactCallback(SnmpSourceXactCallback cb)
  {
    xactUpcalls_.removeElement(cb);
  }

  public boolean
  timedOut()
  {
	return timedOut_;
  }
  
  public boolean
  stopped() {
	return stopped_;
  }
  
  public long
  upTime()
  {
    return ts_.timestamp;
  }
}
