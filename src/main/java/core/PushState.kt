package core

/** Link of the notification that opened the app, handed once to the page by push.pending. */
object PushState {
    @JvmField
    @Volatile
    var link: String? = null
}
