// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package fragment;

public class VariantPair {
    public Object first;
    public Object second;

    public VariantPair(int kind, boolean flag) {}
}
