// Stand-in for Guava's ImmutableList, under the name the glue code uses; only the members called.
package R2;

public class H_2 {
    public static final x_2 i = new x_2();

    public static b0_2 u(Object element) {
        return new b0_2();
    }

    public static H_2 r(java.util.Collection elements) {
        return new H_2();
    }

    public Object get(int index) {
        return null;
    }

    public int size() {
        return 0;
    }
}
