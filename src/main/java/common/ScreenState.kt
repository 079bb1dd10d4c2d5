package common

/** What the screen shows to capture: protection applied to the window, and recording state. */
object ScreenState {
    @JvmField
    @Volatile
    var isProtected: Boolean = false

    @JvmField
    @Volatile
    var isCaptured: Boolean = false
}
