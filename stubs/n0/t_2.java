// Stand-in for a library class that glue code names; only the members called.
package n0;

import java.util.List;

public class t_2 {
    public int I;
    public int J;
    public boolean K;
    public L_2 c0;
    public int d0;
    public long e0;
    public List u;
    public f0.Q_2 t;

    public void D(L_2 info, int reason, boolean discontinuity, int discontinuityReason, long positionUs) {
    }
}
