// Stand-in for a library class that glue code names; only the members called.
package m0;

public class g_2 implements Runnable {
    @Override
    public void run() {
    }
}
