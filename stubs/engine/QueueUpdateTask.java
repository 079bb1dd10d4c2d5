// Stand-in for a library class that glue code names; only the members called.
package engine;

public class QueueUpdateTask {
    public analytics.EventCollector collector;
}
