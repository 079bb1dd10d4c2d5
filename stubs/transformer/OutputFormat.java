// Stand-in for media3's TransformationRequest, under the name the glue code uses; only the members called.
package transformer;

public final class OutputFormat {
    public final String audioMime;
    public final String videoMime;

    public OutputFormat(int outputHeight, int hdrMode, String audioMime, String videoMime) {
        this.audioMime = audioMime;
        this.videoMime = videoMime;
    }
}
