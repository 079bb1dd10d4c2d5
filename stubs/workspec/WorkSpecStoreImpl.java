// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package workspec;

public class WorkSpecStoreImpl {
    public Object getWorkSpec(String id) {
        return null;
    }
}
