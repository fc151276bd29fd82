package com.soltevo.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

import com.soltevo.TestFiler;

/**
 * One poll of an SnmpSource as the meters run it (send, then receive) against the filer
 * stand-in's SNMP agent, and against an address where nothing answers.
 */
public class SnmpSourceTest implements SnmpSourceCallback, SnmpSourceXactCallback {
    static final String NFS_OPS = ".1.3.6.1.4.1.789.1.3.2.2.1.0";
    // a loopback address of this machine on which no agent listens
    static final String SILENT = "127.0.0.254";

    String calls = "";
    long delta, value;

    public void update(SnmpSource s, String name, long delta, long value) {
	calls += " update " + name;
	this.delta = delta;
	this.value = value;
    }

    public void startTransaction(SnmpSource src) {
	calls += " start";
    }

    public void endTransaction(SnmpSource src) {
	calls += " end";
    }

    @Test
    public void pollGivesTheFilersCounterWithTheTicksSinceTheLastReply() throws Exception {
	SnmpSource src = new SnmpSource(TestFiler.host());
	src.addVariable(NFS_OPS, this);
	src.addXactCallback(this);
	TestFiler.setCounter(NFS_OPS, 1000);
	src.send();
	assertTrue(src.receive());
	long first = src.upTime();

	TestFiler.setCounter(NFS_OPS, 4242);
	calls = "";
	src.send();
	assertTrue(src.receive());
	assertFalse(src.timedOut());
	assertEquals(" start update " + NFS_OPS + " end", calls);
	assertEquals(4242, value);
	assertEquals(src.upTime() - first, delta);
	// send() waits a second after each request
	assertTrue("delta " + delta, delta >= 90 && delta < 1000);
    }

    @Test(timeout = 20000)
    public void unansweredRequestTimesOutBetweenStartAndEndTransaction() {
	SnmpSource src = new SnmpSource(SILENT);
	src.addVariable(NFS_OPS, this);
	src.addXactCallback(this);
	src.session_.retries = 0;
	src.session_.timeout = 200;
	src.send();
	assertTrue(src.receive());
	assertTrue(src.timedOut());
	assertFalse(src.stopped());
	assertEquals(" start end", calls);
    }
}
