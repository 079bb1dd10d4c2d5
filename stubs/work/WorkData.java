// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package work;

public class WorkData {
    public static final WorkData EMPTY = new WorkData();

    public String getString(String key) {
        return null;
    }
}
