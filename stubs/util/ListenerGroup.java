// Stand-in for a library class that glue code names; only the members called.
package util;

public class ListenerGroup {
    public final java.util.List<Object> listeners = new java.util.ArrayList<>();

    public ListenerGroup(android.os.Looper looper, i0.s_2 clock, b1.B_2 iterationFinished) {
    }

    public void add(Object listener) {
        listeners.add(listener);
    }

    public void queueEvent(int eventFlag, Object event) {
    }

    public void flushEvents() {
    }

    public void release() {
    }
}
