// Stand-in for media3's GlUtil, under the name the glue code uses; only the members called (GL code is not run).
package glutil;

public final class GlHelpers {
    public static float[] normalizedBounds() {
        return new float[0];
    }

    public static void checkError() {
    }

    public static int createTexture(int width, int height, int format, int type) {
        return 0;
    }

    public static int createFramebuffer(int texId) {
        return 0;
    }

    public static void deleteTexture(int texId) {
    }
}
