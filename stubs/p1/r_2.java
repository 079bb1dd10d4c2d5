// Stand-in for media3's ProgressHolder, under the name the glue code uses; only the members called.
package p1;

public final class r_2 {
    public int h;
}
