// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package media;

public class ColorSpec {}
