// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package pool;

import java.util.ArrayDeque;
import net.PooledConnection;

public class IdleConnectionPool {
    public final ArrayDeque<PooledConnection> connections = new ArrayDeque<>();
    public long keepAliveNanos;
    public int maxIdleConnections;
    public boolean cleanupRunning;

    public int pruneAndCountAllocations(PooledConnection connection, long now) {
        return 0;
    }
}
