// Stand-in for a library class that glue code names; only the members called.
package locking;

public interface SectionGuard {
}
