// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

import java.net.InetAddress;
import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.VariableBinding;

/** An SNMPv1 request or reply: its type, request id, bindings in order, and a reply's sender. */
public class SnmpPDU {
    public byte command;
    public int reqid;
    public Vector<SnmpVarBind> variables = new Vector<SnmpVarBind>();
    public InetAddress address;

    public SnmpPDU(SnmpAPI api) {
    }

    SnmpPDU(PDU reply, int reqid, InetAddress address) {
        command = (byte) reply.getType();
        this.reqid = reqid;
        this.address = address;
        for (VariableBinding vb : reply.getVariableBindings()) {
            variables.addElement(new SnmpVarBind(new SnmpOID(vb.getOid()), new SnmpVar(vb.getVariable())));
        }
    }

    /** Appends a binding whose value is NULL, as a GET carries it. */
    public void addNull(SnmpOID oid) {
        variables.addElement(new SnmpVarBind(oid, new SnmpVar(new Null())));
    }

    PDU toPDU() {
        PDUv1 pdu = new PDUv1();
        pdu.setType(command & 0xff);
        pdu.setRequestID(new Integer32(reqid));
        for (SnmpVarBind vb : variables) {
            pdu.add(new VariableBinding(vb.oid.oid, vb.variable.value));
        }
        return pdu;
    }
}
