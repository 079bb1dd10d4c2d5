// Stand-in for media3's Clock, under the name the glue code uses; only the members called.
package i0;

public final class s_2 {
    public static final s_2 a = new s_2();
}
