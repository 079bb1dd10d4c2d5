// Stand-in for a library class that glue code names; only the members called.
package navigation;

public class RunnableSlot {
    public Runnable pending;
}
