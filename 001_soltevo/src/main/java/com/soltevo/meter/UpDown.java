package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * <dl>
 * A traffic heuristic that follows the transactions of an SNMP source and
 * sets the signal according to the number of consecutive timeouts.
 * </dl>
 * 
 */
public class UpDown implements TrafficHeuristic {
	private TrafficSignal	sig_ = null;
	private int				timeouts_;
	private SnmpSource		snmp_;
	
	private final static int YELLOW_THRESHOLD = 3;
	private final static int RED_THRESHOLD  = 6;

	/**
	 * Number of timeouts before indicating amber
	 */
	public int yellowThreshold = YELLOW_THRESHOLD;
	/**
	 * Number of timeouts before indicating red
	 */
	public int redThreshold  = RED_THRESHOLD;
	
	public UpDown(SnmpSource source) {
		snmp_ = source;
		snmp_.addXactCallback(this);
	}

	public void finalize() {
		snmp_.removeXactCallback(this);
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	public void start(TrafficSignal sig) {
		sig_ = sig;
	}

	public void pause(boolean p) {

	}

	public void stop() {
		sig_ = null;
	}

	public String colorJustification(TrafficSignal ts) {
		return "Signal is set to reflect timeout status";
	}

	public synchronized void startTransaction(SnmpSource src) {
	}

	public synchronized void endTransaction(SnmpSource src) {
		// A stopped source marks the signal dead and leaves the timeout count as it is.
		if ( src.stopped() ) {
			if (sig_ != null) {
				sig_.dead();
			}
			return;
		}
		
		if ( !src.timedOut() ) {
			// Green is set only when a run of timeouts ends, not on every good reply.
			if (timeouts_ > 0 && sig_ != null) {
				sig_.setGreen();
			}
			timeouts_ = 0;
			return;
		} 
		
		timeouts_++;

		if (sig_ == null) {
			return;
		}
		
		// Equality makes each colour fire once per run: with the defaults, the 3rd consecutive
		// timeout gives yellow, the 6th red, and later ones change nothing until a reply resets
		// the count.
		if (timeouts_ == redThreshold) {
			sig_.setRed();
		} else if (timeouts_ == yellowThreshold) {
			sig_.setYellow();
		}
	}
}
