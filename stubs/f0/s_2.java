// Stand-in for a library class that glue code names; only the members called.
package f0;

public class s_2 {
    public t_2 d;

    public B_2 a() {
        return null;
    }
}
