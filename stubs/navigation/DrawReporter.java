// Stand-in for a library class that glue code names; only the members called.
package navigation;

public class DrawReporter {
    public static void report(DrawReporter reporter) {
    }
}
