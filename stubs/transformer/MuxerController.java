// Stand-in for a library class that glue code names; only the members called.
package transformer;

public class MuxerController {
    public boolean aborted;
    public app.state.MultiStateHolder holder;
    public long timeoutMs;

    public MuxerController(Object output, Object options, Object setup, int kind, Object unused, Object environment) {
    }
}
