// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public class SegmentationRandomAccessList extends AbstractList<Object> implements RandomAccess {
    private final List<?> values;

    public SegmentationRandomAccessList(SegmentationLatencyMultimap multimap, Object key, List<?> values, Object parent) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }
}
