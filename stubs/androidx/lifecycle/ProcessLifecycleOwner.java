// Stand-in for a library class that glue code names; only the members called.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int h;
    public int i;
    public boolean j;
    public boolean k;
    public LifecycleRegistry m;
}
