// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package stats;

import java.util.AbstractList;
import java.util.List;

public class WrappedList extends AbstractList<Object> {
    private final List<?> values;

    public WrappedList(Object multimap, Object key, List<?> values, Object parent) {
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
