// Stand-in for a library class that glue code names; only the members called.
package transport;

import java.util.Map;
import java.util.logging.Logger;

public class EventScheduler {
    public static Logger logger = Logger.getLogger("EventScheduler");
    public Map<String, backends.Backend> backendRegistry;
    public locking.SectionGuard guard;
}
