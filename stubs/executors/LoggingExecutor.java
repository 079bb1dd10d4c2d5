// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package executors;

import java.util.concurrent.Executor;

public class LoggingExecutor implements Executor {
    public static final LoggingExecutor INSTANCE = new LoggingExecutor();

    @Override
    public void execute(Runnable command) {
    }
}
