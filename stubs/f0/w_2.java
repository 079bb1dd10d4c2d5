// Stand-in for media3's MediaItem.LiveConfiguration.Builder, under the name the glue code uses; only the members called.
package f0;

public final class w_2 {
}
