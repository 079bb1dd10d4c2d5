// Stand-in for a library class that glue code names; only the members called.
package f3;

import com.google.android.gms.internal.mlkit_acceleration.Q_2;

public class p_2 {
    public int p() {
        return 0;
    }

    public Q_2 m() {
        return null;
    }

    public Object s() {
        return null;
    }

    public static void y(p_2 result, int value) {
    }
}
