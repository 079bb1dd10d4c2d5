// Stand-in for a library class that glue code names; only the members called.
package transformer;

import android.os.Looper;

public class LoaderFactory {
    public AssetSequence.Loader create(EditedItem item, Looper looper, AssetSequence listener, Object callback) {
        return null;
    }
}
