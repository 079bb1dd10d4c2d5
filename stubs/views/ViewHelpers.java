// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package views;

public final class ViewHelpers {
    public static Object animators;
}
