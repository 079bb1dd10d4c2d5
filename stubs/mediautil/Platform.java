// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package mediautil;

public class Platform {
    public static int sdkInt;
}
