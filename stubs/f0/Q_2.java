// Stand-in for a library class that glue code names; only the members called.
package f0;

public class Q_2 {
    public long e;
}
