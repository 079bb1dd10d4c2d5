// Stand-in for a library class that glue code names; only the members called.
package tracing;

public class RelayTask {
    public RelayTask(TraceRelay relay, int kind) {
    }
}
