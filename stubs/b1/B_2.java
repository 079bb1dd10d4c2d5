// Stand-in for media3's ListenerSet.IterationFinishedEvent, under the name the glue code uses; only the members called.
package b1;

public final class B_2 {
}
