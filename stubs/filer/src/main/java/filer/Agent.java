/*
 * Stand-in for the filer: its SNMP agent on UDP <host>:161, through SNMP4J. It answers GetRequests
 * (SNMPv1, and v2c too; any community) with the values in request order: sysUpTime from the
 * stand-in's last (re)boot, the CIFS OIDs from the CIFS state that the cifs commands change, and
 * every other OID from counters.properties in the state directory, read on each request, so
 * whoever runs it can feed known numbers. An unknown OID answers noSuchName.
 */
package filer;

import java.io.*;
import java.net.InetAddress;
import java.util.Properties;

import org.snmp4j.*;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.*;
import org.snmp4j.transport.DefaultUdpTransportMapping;

class Agent implements CommandResponder {
    static final String UPTIME = ".1.3.6.1.2.1.1.3.0", CIFS = ".1.3.6.1.4.1.789.1.1000.1.2.", PERCENT_FULL = ".1.3.6.1.4.1.789.1.5.4.1.6.1";
    final Filer filer;

    Agent(Filer filer, String host) throws IOException {
        this.filer = filer;
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(host), 161)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
        // Only GetRequests get an answer here. A GetNextRequest, SetRequest or any other PDU is
        // dropped with no reply, whereas an agent that follows the SNMP standard answers each of
        // them, if only with an error status.
        if (e.getPDU() == null || e.getPDU().getType() != PDU.GET || filer.halted) return;
        PDU pdu = (PDU) e.getPDU().clone();
        pdu.setType(PDU.RESPONSE);
        Properties counters = new Properties();
        try (InputStream in = new FileInputStream(new File(filer.dir, "counters.properties"))) {
            counters.load(in);
        } catch (IOException x) {
            System.err.println("snmp: " + x);
        }
        Variable[] values = new Variable[pdu.size()];
        for (int i = 0; i < values.length; i++) {
            String oid = "." + pdu.get(i).getOid().toDottedString();
            values[i] = value(oid, counters);
            if (values[i] != null) continue;
            System.err.println("snmp: unknown OID " + oid);
            if (e.getMessageProcessingModel() != MPv1.ID) {
                values[i] = Null.noSuchObject;
            } else if (pdu.getErrorStatus() == PDU.noError) {
                pdu.setErrorStatus(PDU.noSuchName);
                pdu.setErrorIndex(i + 1);
            }
        }
        for (int i = 0; i < values.length && pdu.getErrorStatus() == PDU.noError; i++) pdu.get(i).setVariable(values[i]);
        try {
            e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(), e.getSecurityName(),
                                                       e.getSecurityLevel(), pdu, e.getMaxSizeResponsePDU(), e.getStateReference(), new StatusInformation());
        } catch (MessageException x) {
            System.err.println("snmp: " + x);
        }
        e.setProcessed(true);
    }

    Variable value(String oid, Properties counters) {
        if (oid.equals(UPTIME)) return new TimeTicks((System.currentTimeMillis() - filer.boot) / 10 & 0xffffffffL);
        boolean joined = filer.get("cifs.joined").equals("1");
        if (oid.startsWith(CIFS)) {
            switch (oid.substring(CIFS.length())) {
            case "9.0": return new Integer32(filer.cifsState().isEmpty() ? 8 : Integer.parseInt(filer.cifsState()));
            case "10.0": return new Integer32((int) Math.max(0, (Filer.num(filer.get("cifs.downat")) - filer.now() + 999) / 1000));
            case "11.0": return new Integer32(joined ? 1 : 0);
            case "12.0": return new OctetString(filer.get(joined ? "cifs.domain" : "cifs.workgroup"));
            case "13.0": return new OctetString(filer.get("cifs.name"));
            case "14.0": return new Integer32(filer.get("password").isEmpty() ? 1 : 0);
            }
        }
        long n = Filer.num(counters.getProperty(oid, "").trim());
        if (n < 0) return null;
        return oid.equals(PERCENT_FULL) ? new Integer32((int) n) : new Counter32(n & 0xffffffffL);
    }
}
