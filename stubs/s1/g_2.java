// Stand-in for a library class that glue code names; only the members called.
package s1;

import android.content.Intent;

public class g_2 {
    public void a(int startId, Intent intent) {
    }
}
