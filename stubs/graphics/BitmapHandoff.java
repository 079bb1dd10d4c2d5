// Stand-in for a library class that glue code names; only the members called.
package graphics;

public class BitmapHandoff {
    public Object consumer;
}
