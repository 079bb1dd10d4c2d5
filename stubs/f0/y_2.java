// Stand-in for media3's MediaItem.LocalConfiguration, under the name the glue code uses; only the members called.
package f0;

public final class y_2 {
    public final android.net.Uri a;

    public y_2(android.net.Uri uri, String mimeType, Object drm, java.util.List streamKeys, com.google.common.collect.ImmutableList subtitles, long imageDurationMs) {
        this.a = uri;
    }
}
