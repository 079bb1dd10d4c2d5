// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package pipeline;

import java.util.concurrent.ConcurrentHashMap;

public class GraphRunner {
    public ConcurrentHashMap pending = new ConcurrentHashMap();
}
