// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.keyed.store;

import app.collect.ImmutableSeq;

public class KeyedStore {
    public KeyedStore(int capacity) {}

    public ImmutableSeq sequenceAt(int index) {
        return null;
    }

    public Object lookup(String key) {
        return null;
    }
}
