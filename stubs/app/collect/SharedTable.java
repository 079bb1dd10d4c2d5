// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.collect;

public class SharedTable {
    public static final SharedTable DEFAULT = new SharedTable();
}
