// Stand-in for media3's Muxer.Factory, under the name the glue code uses; only the members called.
package l3;

public final class a_2 {
    /** The sample types the container takes for a track type (1 audio, 2 video). */
    public java.util.List<String> a(int trackType) {
        if (trackType == 1) return java.util.Collections.singletonList("audio/mp4a-latm");
        if (trackType == 2) return java.util.Collections.singletonList("video/avc");
        return java.util.Collections.emptyList();
    }
}
