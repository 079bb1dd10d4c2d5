// Stand-in for media3's MediaItem, under the name the glue code uses; only the members called.
package f0;

public final class B_2 {

    /** The local configuration (the input URI). */
    public final y_2 b;
    public final v_2 e;

    public B_2(String mediaId, v_2 clipping, y_2 local, x_2 live, E_2 metadata, z requestMetadata) {
        this.b = local;
        this.e = clipping;
    }

    public s_2 a() {
        return new s_2();
    }
}
