// Stand-in for media3's default AssetLoader.Factory, under the name the glue code uses; only the members called.
package b1;

public final class t_2 {
    public t_2(android.content.Context context, int flags) {
    }

    public t_2(t_2 wrapped) {
    }
}
