// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package net;

import java.net.Socket;

public class PooledConnection {
    public long idleAtNanos;
    public Socket socket;
}
