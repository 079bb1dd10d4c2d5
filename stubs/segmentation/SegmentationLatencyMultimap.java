// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

import java.util.HashMap;
import java.util.Map;

public class SegmentationLatencyMultimap {
    public final Map<Object, Object> map = new HashMap<>();
    public SegmentationKeySet keySetCache;
}
