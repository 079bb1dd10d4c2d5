// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package tracing;

public class TraceState {
    public static boolean isEnabled() {
        return false;
    }
}
