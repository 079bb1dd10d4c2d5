// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package work;

public class WorkLog {
    public static WorkLog get() {
        return new WorkLog();
    }

    public void error(String tag, String message) {
    }

    public void debug(String tag, String message) {
    }

    public void debug(String tag, String message, Throwable[] throwables) {
    }
}
