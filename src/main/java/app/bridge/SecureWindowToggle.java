package app.bridge;

import android.app.Activity;

/**
 * Adds FLAG_SECURE to the activity's window when enable is true and clears it otherwise.
 */
public final class SecureWindowToggle implements Runnable {
    public final boolean enable;

    public final Activity activity;

    public SecureWindowToggle(Activity activity, boolean enable) {
        this.enable = enable;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE
        if (this.enable) {
            this.activity.getWindow().addFlags(8192);
        } else {
            this.activity.getWindow().clearFlags(8192);
        }
    }
}
