// Stand-in for a library class that glue code names; only the members called.
package storage;

public class EventStore {
    public Object runGuarded(Object work) {
        return null;
    }
}
