// Stand-in for a library class that glue code names; only the members called.
package u0;

public class z {
    public long m() {
        return 0L;
    }

    public boolean f() {
        return false;
    }
}
