// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.fragment;

public class OrdinalHelper {
    public static int ordinal(int value) {
        return 0;
    }
}
