// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package posedetection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class PoseKeySet implements Iterable<Object> {
    public PoseKeySet(PoseLatencyMultimap multimap, Map<Object, Object> map) {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }
}
