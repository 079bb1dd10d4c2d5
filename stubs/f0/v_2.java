// Stand-in for media3's MediaItem.ClippingProperties, under the name the glue code uses; only the members called.
package f0;

public final class v_2 {
    public v_2(t_2 builder) {
    }
}
