// Stand-in for a library class that glue code names; only the members called.
package R1;

public class c_2 {
    public void a(L1.i transportContext, int attempt, boolean force) {
    }
}
