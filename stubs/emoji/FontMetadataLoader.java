// Stand-in for a library class that glue code names; only the members called.
package emoji;

import android.content.Context;

import common.LoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

public class FontMetadataLoader {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
    public LoaderCallback callback;
    public Context context;

    public fonts.FontResult fetchFont() {
        return null;
    }

    public void load(ShutdownCallback callback) {
    }

    public void cleanUp() {
    }
}
