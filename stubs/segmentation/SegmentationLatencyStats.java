// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

import stats.LatencyStatsBuilder;

public class SegmentationLatencyStats {
    public SegmentationLatencyStats(LatencyStatsBuilder builder) {
    }
}
