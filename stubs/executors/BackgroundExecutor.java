// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package executors;

public class BackgroundExecutor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public void execute(Runnable task) {}
}
