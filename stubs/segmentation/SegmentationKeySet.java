// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class SegmentationKeySet implements Iterable<Object> {
    public SegmentationKeySet(SegmentationLatencyMultimap multimap, Map<Object, Object> map) {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }
}
