// Stand-in for a library class that glue code names; only the members called.
package b1;

public class v_2 {
    public f0.B_2 a;
    public boolean b;
    public boolean c;
    public long d;
    public int e;
    public y_2 f;
}
