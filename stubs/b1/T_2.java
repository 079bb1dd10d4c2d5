// Stand-in for a library class that glue code names; only the members called.
package b1;

public class T_2 {
    public int q;
}
