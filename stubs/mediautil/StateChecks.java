// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package mediautil;

public class StateChecks {
    public static void require(String message, boolean condition) {}
}
