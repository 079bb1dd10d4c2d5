// Stand-in for media3's Size, under the name the glue code uses; only the members called (GL code is not run).
package glutil;

public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
