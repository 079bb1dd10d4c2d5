// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package logtasks;

import logging.LogEvent;

public class LogUploadTask implements Runnable {
    public LogUploadTask(Object logger, LogEvent event, Object eventType, Object identifier, int kind) {
    }

    @Override
    public void run() {
    }
}
