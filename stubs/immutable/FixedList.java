// Stand-in for a library class that glue code names; only the members called.
package immutable;

public class FixedList {
    public static FixedList copyOf(BackedList items) {
        return null;
    }
}
