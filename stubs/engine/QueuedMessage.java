// Stand-in for a library class that glue code names; only the members called.
package engine;

public class QueuedMessage {
    public Target target;
    public int type;
    public Object payload;

    public void markProcessed(boolean processed) {
    }

    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }
}
