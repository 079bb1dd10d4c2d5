// Stand-in for a library class that glue code names; only the members called.
package f0;

public class a0 {
    public static Object a(i0.h_2 value) {
        return null;
    }
}
