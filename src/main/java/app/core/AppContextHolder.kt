package app.core

import android.content.Context
import java.io.File

/** Application context for code that runs without an activity at hand. */
object AppContextHolder {
    @JvmField
    var context: Context? = null

    /** Copy of the last page served from the network, kept for offline starts. */
    fun indexFile(): File = File(context!!.filesDir, "index.html")
}
