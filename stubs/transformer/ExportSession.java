// Stand-in for a library class that glue code names; only the members called.
package transformer;

public class ExportSession {
    public app.state.MultiStateHolder owner;
    public util.LooperHandler handler;

    public void halt() {
    }
}
