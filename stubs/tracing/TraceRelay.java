// Stand-in for a library class that glue code names; only the members called.
package tracing;

public class TraceRelay {
    public Object sink;
}
