// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package support;

public class SectionTracer {
    public static void begin(String name) {}
}
