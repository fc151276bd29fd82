// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

/** A session could not be opened or a request could not be sent. */
public class SnmpException extends Exception {
    public SnmpException(String message) {
        super(message);
    }
}
