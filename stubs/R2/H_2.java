// Stand-in for Guava's ImmutableList, under the name the glue code uses; only the members called.
package R2;

public class H_2 extends java.util.ArrayList<Object> {
    public static final x_2 i = new x_2();

    public static b0_2 u(Object element) {
        b0_2 list = new b0_2();
        list.add(element);
        return list;
    }

    public static H_2 r(java.util.Collection elements) {
        H_2 list = new H_2();
        list.addAll(elements);
        return list;
    }
}
