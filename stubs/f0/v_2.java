// Stand-in for media3's MediaItem.ClippingProperties, under the name the glue code uses; only the members called.
package f0;

public class v_2 {
    public long a;

    public v_2(t_2 builder) {
    }

    public t_2 a() {
        return new t_2();
    }
}
