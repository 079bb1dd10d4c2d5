// Stand-in for a library class that glue code names; only the members called.
package R2;

public class F_2 {
    public b0_2 g() {
        return null;
    }

    public void c(b0_2 list) {
    }
}
