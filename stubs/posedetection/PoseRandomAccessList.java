// Stand-in for a library class the glue code names (obfuscated): the random-access kind of WrappedList.
package posedetection;

import java.util.List;
import java.util.RandomAccess;

public class PoseRandomAccessList extends stats.WrappedList implements RandomAccess {
    public PoseRandomAccessList(PoseLatencyMultimap multimap, Object key, List<?> values, Object parent) {
        super(multimap, key, values, parent);
    }
}
