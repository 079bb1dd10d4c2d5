// Stand-in for a library class that glue code names; only the members called.
package analytics;

public class EventCall {
    public EventCall(int kind) {
    }
}
