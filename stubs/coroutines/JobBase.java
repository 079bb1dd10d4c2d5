// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package coroutines;

import java.util.concurrent.CancellationException;

public class JobBase {
    public void cancel(CancellationException cause) {
    }
}
