// Stand-in for a library class that glue code names; only the members called.
package transformer;

public class ExportSession {
    public app.state.MultiStateHolder owner;
    public util.LooperHandler handler;
    public final Object r = new Object();
    public boolean z;
    public int x;
    public int y;

    public void halt() {
    }
}
