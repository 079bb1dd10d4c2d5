// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package concurrent;

public class FutureListener implements Runnable {
    public FutureListener(Object owner, Object future, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
