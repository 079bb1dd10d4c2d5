// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package posedetection;

import java.util.HashMap;
import java.util.Map;

public class PoseLatencyMultimap {
    public final Map<Object, Object> map = new HashMap<>();
    public PoseKeySet keySetCache;
}
