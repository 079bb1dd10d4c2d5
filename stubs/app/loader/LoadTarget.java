// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.loader;

public class LoadTarget {
    public Object source;
    public LoadWorker worker;
}
