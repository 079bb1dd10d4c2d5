// Stand-in for media3's OverlayEffect, under the name the glue code uses; only the members called.
package m0;

public final class P implements B_2 {
    public P(com.google.common.collect.ImmutableList overlays) {
    }
}
