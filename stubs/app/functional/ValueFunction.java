// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.functional;

public interface ValueFunction {
    Object apply(Object input);
}
