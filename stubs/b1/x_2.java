// Stand-in for a library class that glue code names; only the members called.
package b1;

import java.util.List;

public class x_2 {
    public com.google.common.collect.ImmutableList a;

    public x_2(int kind, List items) {
    }
}
