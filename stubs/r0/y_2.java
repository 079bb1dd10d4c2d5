// Stand-in for a library class that glue code names; only the members called.
package r0;

public class y_2 {
    public Object a;

    public boolean b() {
        return false;
    }
}
