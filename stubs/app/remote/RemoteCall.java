// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.remote;

public interface RemoteCall {
    void accept(Object first, Object second);
}
