// Stand-in for the old third-party SNMP API (package Snmp), which no registry serves.
// Only what the applets call; the protocol work is done by SNMP4J.
package Snmp;

/**
 * The API's engine thread. SNMP4J's own timer and listener threads send, retry and time out,
 * so this one only keeps its place; it is a daemon because callers never stop it.
 */
public class SnmpAPI extends Thread {
    public SnmpAPI() {
        setDaemon(true);
    }
}
