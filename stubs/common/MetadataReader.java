// Stand-in for a library class that glue code names; only the members called.
package common;

import java.nio.MappedByteBuffer;

public class MetadataReader {
    public static Object read(MappedByteBuffer buffer) {
        return null;
    }
}
