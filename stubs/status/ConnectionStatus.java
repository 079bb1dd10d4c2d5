// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package status;

public class ConnectionStatus {
    public ConnectionStatus(int code) {
    }
}
