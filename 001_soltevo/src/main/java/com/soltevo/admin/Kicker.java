package com.soltevo.admin;

/**
 * A daemon thread that waits its delay in milliseconds, then kicks its target once.
 */
public class Kicker extends Thread {
    KickMe target;
    int delay;

    public Kicker(KickMe target, int delay) {
	this.target = target;
	this.delay = delay;
	setDaemon(true);
    }

    public void run() {
	try {
	    sleep(delay);
	    target.kick();
	} catch (Exception e) {
	    // nothing to retry from here; the target starts a new Kicker if it wants one
	}
    }
}
