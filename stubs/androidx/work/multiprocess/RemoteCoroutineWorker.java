// Stand-in for androidx.work (not on the classpath) under the names the glue code uses; only the members called here.
package androidx.work.multiprocess;

import futures.SettableFuture;

public class RemoteCoroutineWorker {
    public SettableFuture future;
    public kotlinx.coroutines.Job job;
}
