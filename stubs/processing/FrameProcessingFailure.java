// Stand-in for media3's VideoFrameProcessingException, under the name the glue code uses; only the members called (GL code is not run).
package processing;

public final class FrameProcessingFailure extends Exception {
}
