// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package posedetection;

public class PoseAggregateBuilder {
    public int sampleCount;
    public PoseDetectorOptions options;
    public PoseLatencyStats latency;
}
