// Stand-in for a library class that glue code names; only the members called.
package r0;

public class L_2 {
    public u0.z G;
    public Object y;
    public long H;
    public boolean I;
    public int J;
    public boolean C;
    public boolean N;
    public Listener n;

    public void x() {
    }

    public static class Listener {
        public void t(long durationUs, boolean seekable, boolean live) {
        }
    }
}
