// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package logging;

public class LogEvent {
    public LogEvent(Object record, int code) {
    }

    public static LogEvent create(Object record) {
        return null;
    }
}
