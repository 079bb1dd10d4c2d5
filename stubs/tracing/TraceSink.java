// Stand-in for a library class that glue code names; only the members called.
package tracing;

public class TraceSink {
    public void post(RelayTask task) {
    }
}
