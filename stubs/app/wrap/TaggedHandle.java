// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.wrap;

import app.keyed.KeyedEntry;

public class TaggedHandle implements KeyedEntry {
    public TaggedHandle(Object target, int kind) {}
}
