// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.payload;

import app.collect.SharedTable;

public class ReaderFactory {
    public ReaderFactory(SharedTable table, int flags) {}
}
