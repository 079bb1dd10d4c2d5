// Stand-in for a library class that glue code names; only the members called.
package n0;

public class Q_2 extends f0.T_2 {
    public f0.T_2[] h;
}
