// Stand-in for media3's MediaMetadata, under the name the glue code uses; only the members called.
package f0;

public final class E_2 {
    public static final E_2 y = new E_2();
}
