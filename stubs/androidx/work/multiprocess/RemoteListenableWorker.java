// Stand-in for androidx.work (not on the classpath) under the names the glue code uses; only the members called here.
package androidx.work.multiprocess;

public class RemoteListenableWorker {
    public Object workerParameters;
}
