// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.http;

public class HeaderChecks {
    public static void checkName(String name) {}

    public static void checkValue(String value, String name) {}
}
