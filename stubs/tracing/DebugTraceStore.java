// Stand-in for a library class that glue code names; only the members called.
package tracing;

import java.util.LinkedHashMap;

public class DebugTraceStore {
    public static LinkedHashMap events;
}
