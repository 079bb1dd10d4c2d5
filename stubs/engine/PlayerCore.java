// Stand-in for a library class that glue code names; only the members called.
package engine;

public class PlayerCore {
    public Object currentTimeline() {
        return null;
    }
}
