// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package effects;

public class PresentationEffect implements FrameEffect {}
