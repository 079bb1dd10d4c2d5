// Stand-in for a library class that glue code names; only the members called.
package E2;

public class i3_2 {
    public Object i;
}
