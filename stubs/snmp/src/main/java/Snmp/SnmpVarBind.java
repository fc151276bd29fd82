// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

/** One binding of a PDU: an object identifier and its value. */
public class SnmpVarBind {
    public SnmpOID oid;
    public SnmpVar variable;

    SnmpVarBind(SnmpOID oid, SnmpVar variable) {
        this.oid = oid;
        this.variable = variable;
    }
}
