// Stand-in for a library class that glue code names; only the members called.
package support;

public class PeriodQueueTracker {
    public com.google.common.collect.ImmutableList queue;
    public source.PeriodId playingPeriod;
    public source.PeriodId readingPeriod;
    public source.PeriodId currentPeriod;
    public media.PeriodInfo period;

    public static source.PeriodId findCurrent(app.dispatch.PlaybackHandle handle, com.google.common.collect.ImmutableList queue, source.PeriodId playingPeriod, media.PeriodInfo period) {
        return null;
    }

    public void refresh(Object timeline) {
    }
}
