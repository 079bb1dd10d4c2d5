// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package parsers;

public class ContainerParser {
    public void release() {
    }
}
