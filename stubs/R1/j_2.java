// Stand-in for a library class that glue code names; only the members called.
package R1;

import android.content.Context;

public class j_2 {
    public Context a;
    public S1.d_2 c;
    public c_2 d;
    public T1.c_2 f;

    public void a(L1.i transportContext, int attempt) {
    }
}
