// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SegmentationLogger {
    public final Map<Object, Object> latencyBuckets = new HashMap<>();

    public static long percentile(List<Long> values, double percent) {
        return 0L;
    }

    public Object identifier() {
        return null;
    }
}
