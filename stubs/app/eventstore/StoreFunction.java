// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.eventstore;

public interface StoreFunction {
    Object apply(Object input);
}
