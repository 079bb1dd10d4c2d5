// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package common;

public final class Logs {
    public static void error(String tag, String message, Throwable error) {
    }
}
