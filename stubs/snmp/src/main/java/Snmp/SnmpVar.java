// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/** The value of a binding: INTEGER, Counter, Gauge and TimeTicks as numbers, OCTET STRING as text. */
public class SnmpVar {
    final Variable value;

    SnmpVar(Variable value) {
        this.value = value;
    }

    private boolean isNumber() {
        return value instanceof Integer32 || value instanceof UnsignedInteger32 || value instanceof Counter64;
    }

    /** A Long for the numeric types, null for NULL, else the text. */
    public Object toValue() {
        if (isNumber()) {
            return Long.valueOf(value.toLong());
        }
        return value instanceof Null ? null : toString();
    }

    public String toString() {
        if (isNumber()) {
            return Long.toString(value.toLong());
        }
        if (value instanceof Null) {
            return "NULL";
        }
        if (value instanceof OctetString) {
            return new String(((OctetString) value).getValue());
        }
        return value.toString();
    }
}
