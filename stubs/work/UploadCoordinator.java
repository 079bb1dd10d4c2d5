// Stand-in for a library class that glue code names; only the members called.
package work;

public class UploadCoordinator {
    public locking.SectionGuard guard;
}
