// Stand-in for a library class that glue code names; only the members called.
package emoji;

import common.LoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

public class ShutdownCallback {
    public ShutdownCallback(LoaderCallback callback, ThreadPoolExecutor executor) {
    }
}
