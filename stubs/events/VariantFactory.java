// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package events;

public class VariantFactory {
    public VariantFactory(int kind) {}
}
