// Stand-in for a library class that glue code names; only the members called.
package remote;

public class RemoteBackend {
    public events.EventRecord decorate(events.EventRecord record) {
        return record;
    }
}
