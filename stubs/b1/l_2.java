// Stand-in for a library class that glue code names; only the members called.
package b1;

public class l_2 {
    public R2.H_2 a;

    public l_2 b() {
        return null;
    }

    public void a() {
    }
}
