// Stand-in for a library class that glue code names; only the members called.
package f3;

public class j_2 {
    public void b() {
    }

    public void c(byte[] data) {
    }

    public void d() {
    }
}
