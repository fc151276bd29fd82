// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

import org.snmp4j.smi.OID;

/** An object identifier, given and shown in dotted form with a leading dot. */
public class SnmpOID {
    final OID oid;

    public SnmpOID(String dotted) {
        oid = new OID(dotted);
    }

    public SnmpOID(String dotted, SnmpAPI api) {
        this(dotted);
    }

    SnmpOID(OID oid) {
        this.oid = oid;
    }

    public String toString() {
        return "." + oid.toDottedString();
    }
}
