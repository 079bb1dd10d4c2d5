// Stand-in for media3's Muxer.Factory, under the name the glue code uses; only the members called.
package l3;

public final class a_2 {
    public java.util.List<String> a(int trackType) {
        return java.util.Arrays.asList("video/avc", "audio/mp4a-latm");
    }
}
