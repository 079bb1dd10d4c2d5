// Stand-in for a library class that glue code names; only the members called.
package relay;

public class SourceEventRelay {
    public Object owner;
}
