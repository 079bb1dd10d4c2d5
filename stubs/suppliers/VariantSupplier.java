// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package suppliers;

public class VariantSupplier {
    public VariantSupplier(int kind) {}
}
