// Stand-in for androidx.work (not on the classpath) under the names the glue code uses; only the members called here.
package androidx.work;

import android.content.Context;

public class WorkerFactory {
    public ListenableWorker createWorkerWithDefaultFallback(Context context, String className, Object parameters) {
        return null;
    }
}
