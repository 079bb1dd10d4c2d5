// Stand-in for a library class that glue code names; only the members called.
package b1;

public class l_2 {
    public com.google.common.collect.ImmutableList a;

    public l_2 b() {
        return null;
    }

    public void a() {
    }
}
