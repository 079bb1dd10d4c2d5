// Stand-in for a library class that glue code names; only the members called.
package f3;

import com.google.android.gms.internal.mlkit_acceleration.Q_2;

public class q_2 extends Q_2 {
    public void d(p_2 result) {
    }
}
