// Stand-in for a library class that glue code names; only the members called.
package X0;

public class w_2 {
    public int b;
    public boolean c;
    public int d;
    public Object e;
}
