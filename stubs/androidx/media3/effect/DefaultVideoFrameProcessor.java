// Stand-in for media3's DefaultVideoFrameProcessor, under the name the glue code uses; only the members called.
package androidx.media3.effect;

public final class DefaultVideoFrameProcessor {
    public static final class Factory {
        public static final class Builder {
            public m0.u_2 build() {
                return null;
            }
        }
    }
}
