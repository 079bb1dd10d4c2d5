// Stand-in for a DataStore class the glue code names (renamed); only the members called here.
package R;

public interface DataStoreCore<T> {
    void updateState(T value);
}
