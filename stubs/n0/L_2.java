// Stand-in for a library class that glue code names; only the members called.
package n0;

public class L_2 {
    public f0.T_2 a;
    public r0.y_2 b;
    public long d;
    public long s;
}
