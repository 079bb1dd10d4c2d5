// Stand-in for media3's EditedMediaItem, under the name the glue code uses; only the members called.
package b1;

public final class w_2 {
    public final f0.B_2 a;

    public w_2(f0.B_2 mediaItem, boolean removeAudio, boolean removeVideo, long durationUs, int frameRate, y_2 effects) {
        this.a = mediaItem;
    }

    public v_2 a() {
        return new v_2();
    }
}
