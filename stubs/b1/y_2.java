// Stand-in for media3's Effects, under the name the glue code uses; only the members called.
package b1;

public final class y_2 {
    public y_2(java.util.List audioProcessors, java.util.List videoEffects) {
    }
}
