// Stand-in for a library class that glue code names; only the members called.
package tasks;

public class GuardedWork {
    public GuardedWork(work.UploadCoordinator coordinator, int kind) {
    }
}
