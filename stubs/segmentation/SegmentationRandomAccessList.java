// Stand-in for a library class the glue code names (obfuscated): the random-access kind of WrappedList.
package segmentation;

import java.util.List;
import java.util.RandomAccess;

public class SegmentationRandomAccessList extends stats.WrappedList implements RandomAccess {
    public SegmentationRandomAccessList(SegmentationLatencyMultimap multimap, Object key, List<?> values, Object parent) {
        super(multimap, key, values, parent);
    }
}
