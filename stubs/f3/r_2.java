// Stand-in for a library class that glue code names; only the members called.
package f3;

import java.util.List;

public class r_2 {
    public List w() {
        return null;
    }

    public byte[] b() {
        return null;
    }

    public static void B(r_2 results, p_2 result) {
    }
}
