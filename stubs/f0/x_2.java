// Stand-in for media3's MediaItem.LiveConfiguration, under the name the glue code uses; only the members called.
package f0;

public final class x_2 {
    public x_2(w_2 builder) {
    }
}
