// Stand-in for media3's MediaItem.ClippingConfiguration.Builder, under the name the glue code uses; only the members called.
package f0;

public final class t_2 {
    public long a;
}
