// Stand-in for a library class that glue code names; only the members called.
package f3;

import java.util.ArrayList;

public class m_2 {
    public n_2 c;

    public void a(int retries, ArrayList list) {
    }

    public static void b(String message) {
    }
}
