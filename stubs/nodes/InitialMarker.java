// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package nodes;

public class InitialMarker {
    public static final InitialMarker INSTANCE = new InitialMarker();
}
