package common

import android.os.Handler
import android.os.Looper
import app.bridge.ActionRunnable
import com.floutix.app.MainActivity

/** Sends a native event to the page; nothing is sent while there is no activity. */
object Analytics {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun send(name: String, data: Map<*, *>) {
        val activity = MainActivity.instance ?: return
        mainHandler.post(ActionRunnable(activity, name, data))
    }
}
