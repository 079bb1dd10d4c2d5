// Stand-in for media3's Util, under the name the glue code uses; only the members called.
package i0;

public final class w_2 {

    public static long t(long value) {
        return value;
    }

    public static long B(long value) {
        return value;
    }
}
