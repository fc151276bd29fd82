// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A session with one peer: SNMPv1, community "public", UDP port 161, with this session's
 * timeout (ms) and retries. Requests go out asynchronously; replies and time-outs are kept
 * by request id until collected. The thread lives as long as the session's socket listens.
 */
public class SnmpSession extends Thread {
    static final int PORT = 161;

    public String peername;
    public int timeout = 5000;
    public int retries = 0;

    private InetAddress peer;
    private DefaultUdpTransportMapping transport;
    private Snmp snmp;
    private int lastReqid;
    private final Vector<SnmpPDU> replies = new Vector<SnmpPDU>();
    private final Vector<Integer> timedOut = new Vector<Integer>();

    private final ResponseListener listener = new ResponseListener() {
        public <A extends Address> void onResponse(ResponseEvent<A> event) {
            snmp.cancel(event.getRequest(), this);
            int reqid = ((Integer) event.getUserObject()).intValue();
            synchronized (SnmpSession.this) {
                if (event.getResponse() == null) {
                    timedOut.addElement(reqid);
                } else {
                    InetAddress from = ((UdpAddress) event.getPeerAddress()).getInetAddress();
                    replies.addElement(new SnmpPDU(event.getResponse(), reqid, from));
                }
                SnmpSession.this.notifyAll();
            }
        }
    };

    public SnmpSession(SnmpAPI api) {
        setDaemon(true);
    }

    /** Opens the socket and starts the session's thread. */
    public void open() throws SnmpException {
        try {
            peer = InetAddress.getByName(peername);
            transport = new DefaultUdpTransportMapping();
            snmp = new Snmp(transport);
            snmp.listen();
        } catch (IOException e) {
            throw new SnmpException("cannot open a session to " + peername + ": " + e.getMessage());
        }
        start();
    }

    public void run() {
        try {
            transport.getListenWorkerTask().join();
        } catch (InterruptedException e) {
        }
    }

    /** Sends the PDU under a fresh request id, which is stored in pdu.reqid and returned. */
    public int send(SnmpPDU pdu) throws SnmpException {
        if (snmp == null) {
            throw new SnmpException("session to " + peername + " is not open");
        }
        synchronized (this) {
            pdu.reqid = ++lastReqid;
        }
        CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress(peer, PORT), new OctetString("public"));
        target.setVersion(SnmpConstants.version1);
        target.setTimeout(timeout);
        target.setRetries(retries);
        try {
            snmp.send(pdu.toPDU(), target, Integer.valueOf(pdu.reqid), listener);
        } catch (IOException e) {
            throw new SnmpException(e.getMessage());
        }
        return pdu.reqid;
    }

    /** Sends the PDU and waits for its reply; null once it has timed out after the retries. */
    public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {
        int reqid = send(pdu);
        SnmpPDU reply;
        synchronized (this) {
            while ((reply = receive(reqid)) == null && !checkTimeout(reqid)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        return reply;
    }

    /** Removes and returns the reply to reqid, or null if none has come. */
    public synchronized SnmpPDU receive(int reqid) {
        for (SnmpPDU reply : replies) {
            if (reply.reqid == reqid) {
                replies.removeElement(reply);
                return reply;
            }
        }
        return null;
    }

    /** True, once, when the request reqid has timed out after its retries. */
    public synchronized boolean checkTimeout(int reqid) {
        return timedOut.removeElement(Integer.valueOf(reqid));
    }

    /** The request ids of the replies waiting to be collected, or null if there are none. */
    public synchronized int[] checkResponses() {
        if (replies.isEmpty()) {
            return null;
        }
        int[] ids = new int[replies.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = replies.elementAt(i).reqid;
        }
        return ids;
    }

    /** True once the session's socket has stopped listening. */
    public boolean stopped() {
        return snmp != null && !isAlive();
    }
}
