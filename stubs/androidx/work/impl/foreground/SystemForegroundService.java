// Stand-in for a library class that glue code names; only the members called.
package androidx.work.impl.foreground;

import android.app.NotificationManager;

public class SystemForegroundService {
    public NotificationManager l;
}
