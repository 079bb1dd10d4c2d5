// Stand-in for a library class that glue code names; only the members called.
package u0;

public class r_2 extends z {
    public r_2(long durationUs) {
    }
}
