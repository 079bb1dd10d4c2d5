// Stand-in for androidx.work (not on the classpath) under the names the glue code uses; only the members called here.
package androidx.work.impl.workers;

import android.content.Context;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import futures.SettableFuture;
import java.util.UUID;
import java.util.concurrent.Executor;
import work.WorkData;

public class ConstraintTrackingWorker {
    public static String TAG;
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public SettableFuture future;
    public ListenableWorker delegate;
    public Object workerParameters;
    public WorkData inputData;
    public WorkerFactory workerFactory;
    public Context applicationContext;
    public UUID id;
    public Object taskExecutor;
    public Executor backgroundExecutor;
}
