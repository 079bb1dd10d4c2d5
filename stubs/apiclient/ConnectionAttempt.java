// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package apiclient;

import status.ConnectionStatus;

public class ConnectionAttempt {
    public Callbacks callbacks;

    public interface Callbacks {
        void onFailure(ConnectionStatus status);
    }
}
