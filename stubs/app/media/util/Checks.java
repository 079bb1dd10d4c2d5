// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.util;

public class Checks {
    public static void checkArgument(boolean expression) {}

    public static void checkState(boolean expression) {}

    public static void validate(String message, boolean expression) {}
}
