// Stand-in for a library class that glue code names; only the members called.
package app.dispatch;

public interface PlaybackHandle {
}
