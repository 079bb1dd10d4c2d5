// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package common;

public class Guards {
    public static void notNull(Object value) {}
}
