// Stand-in for media3's VideoFrameProcessor.Factory, under the name the glue code uses; only the members called.
package m0;

public interface u_2 {
}
