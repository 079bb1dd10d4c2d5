// Stand-in for a library class that glue code names; only the members called.
package f3;

public class n_2 {
    public j_2 c;

    public static void h(String message) {
    }

    public r_2 f() {
        return null;
    }

    public q_2 e() {
        return null;
    }
}
