// Stand-in for media3's MimeTypes, under the name the glue code uses; only the members called.
package media;

public final class MimeTypeUtil {
    public static String normalize(String mime) {
        return mime;
    }

    public static boolean isAudio(String mime) {
        return mime != null && mime.startsWith("audio/");
    }

    public static boolean isVideo(String mime) {
        return mime != null && mime.startsWith("video/");
    }

    /** 1 audio, 2 video, -1 other. */
    public static int getTrackType(String mime) {
        return isAudio(mime) ? 1 : isVideo(mime) ? 2 : -1;
    }
}
