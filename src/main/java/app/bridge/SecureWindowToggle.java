/*
 * Sets FLAG_SECURE on the activity's window when enable is true and clears it otherwise. While the
 * flag is set, the window content is kept out of screenshots and non-secure displays.
 */
package app.bridge;

import android.app.Activity;
import android.view.WindowManager;

public final class SecureWindowToggle implements Runnable {
    public final boolean enable;

    public final Activity activity;

    public SecureWindowToggle(Activity activity, boolean enable) {
        this.enable = enable;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.enable) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
