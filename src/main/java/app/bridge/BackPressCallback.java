package app.bridge;

import android.os.SystemClock;

import kotlin.collections.MapsKt;

import com.floutix.app.MainActivity;

/** Forwards the system back gesture to the shell; a second back within 450 ms moves the task to the background. */
public final class BackPressCallback extends androidx.activity.OnBackPressedCallback {
    public long lastBackTime;
    public final MainActivity activity;

    public BackPressCallback(final MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: presses at 1000 and 1300 ms differ by 300, under 450, so the task goes to back;
        // zeroing lastBackTime makes a third press count as a first one.
        if (elapsedRealtime - this.lastBackTime < 450L) {
            this.activity.moveTaskToBack(true);
            this.lastBackTime = 0L;
            return;
        }
        this.lastBackTime = elapsedRealtime;
        this.activity.getWeb().emit("back", MapsKt.emptyMap());
    }
}
