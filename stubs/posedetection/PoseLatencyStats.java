// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package posedetection;

import stats.LatencyStatsBuilder;

public class PoseLatencyStats {
    public PoseLatencyStats(LatencyStatsBuilder builder) {
    }
}
