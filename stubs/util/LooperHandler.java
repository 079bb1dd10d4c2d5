// Stand-in for a library class that glue code names; only the members called.
package util;

import android.os.Handler;

public class LooperHandler {
    public Handler handler;

    public static PendingMessage obtainHolder() {
        return new PendingMessage();
    }
}
