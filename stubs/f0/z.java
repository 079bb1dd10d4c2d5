// Stand-in for media3's MediaItem.RequestMetadata, under the name the glue code uses; only the members called.
package f0;

public final class z {
    public static final z a = new z();
}
