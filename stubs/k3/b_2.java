// Stand-in for media3's default MediaSource.Factory, under the name the glue code uses; only the members called.
package k3;

public final class b_2 {
    public b_2(int flags, boolean enabled) {
    }
}
