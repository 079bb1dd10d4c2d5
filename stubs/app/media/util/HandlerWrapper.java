// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.util;

import android.os.Handler;

public class HandlerWrapper {
    public Handler handler;

    public static MessageHolder obtainHolder() {
        return new MessageHolder();
    }
}
