// Stand-in for a library class that glue code names; only the members called.
package transport;

public class PersistEventTask {
    public PersistEventTask(EventScheduler scheduler, events.EventContext context, events.EventRecord record, int kind) {
    }
}
