// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.transport.priority;

public class PriorityMapping {
    public static Object fromValue(int value) {
        return null;
    }
}
