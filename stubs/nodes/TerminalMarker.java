// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package nodes;

public class TerminalMarker {
    public static final TerminalMarker INSTANCE = new TerminalMarker();
}
