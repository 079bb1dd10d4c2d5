// Stand-in for a library class that glue code names; only the members called.
package analytics;

public class EventCollector {
    public support.PeriodQueueTracker periodTracker;
    public app.dispatch.PlaybackHandle playbackHandle;
    public util.ListenerGroup listeners;

    public long currentEventTime() {
        return 0L;
    }

    public void sendEvent(long eventTime, int eventId, EventCall call) {
    }
}
