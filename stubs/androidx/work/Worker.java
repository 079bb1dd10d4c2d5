// Stand-in for androidx.work (not on the classpath) under the names the glue code uses; only the members called here.
package androidx.work;

import futures.SettableFuture;

public class Worker {
    public SettableFuture future;

    public Object doWork() {
        return null;
    }
}
