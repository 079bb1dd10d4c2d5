package core

import android.app.Activity
import app.bridge.SecureWindowToggle
import common.ScreenState

/** Screen protection asked by the page (screen.protect); restored at start from the preferences. */
object ScreenGuard {
    @Volatile
    var enabled = false

    @Volatile
    var cover = false

    /** Runs on the UI thread: sets or clears FLAG_SECURE. */
    fun apply(activity: Activity, on: Boolean) {
        SecureWindowToggle(activity, on).run()
        ScreenState.isProtected = on
    }

    fun stateMap(): Map<String, Any> = mapOf(
        "on" to enabled,
        "cover" to cover,
        "protected" to ScreenState.isProtected,
        "captured" to ScreenState.isCaptured,
    )
}
