// Stand-in for a library class that glue code names; only the members called.
package m0;

public class c0_2 {
    public void a(Exception e) {
    }
}
