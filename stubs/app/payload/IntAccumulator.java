// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.payload;

public class IntAccumulator {
    public IntAccumulator(int capacity) {}

    public void add(int value) {}
}
