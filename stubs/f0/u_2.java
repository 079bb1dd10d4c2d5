// Stand-in for a library class that glue code names; only the members called.
package f0;

public class u_2 extends v_2 {
    public u_2(t_2 builder) {
        super(builder);
    }
}
