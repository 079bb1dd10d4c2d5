// Stand-in for a library class that glue code names; only the members called.
package t0;

public class f_2 {
    public void a(Object value) {
    }
}
