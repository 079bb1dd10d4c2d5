// Stand-in for a library class that glue code names; only the members called.
package c;

public class l_2 {
    public static void _access$addObserverForBackInvoker(l_2 activity, w_2 dispatcher) {
    }
}
