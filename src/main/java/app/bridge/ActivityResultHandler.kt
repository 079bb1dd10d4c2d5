/*
 * Routes a result from an activity-result launcher to the pending session on the activity that
 * matches callbackId: 0 for a multi-item pick, 1 for a single pick, 2 for a capture result, and
 * any other id for a permission answer.
 */
package app.bridge

import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.floutix.app.MainActivity
import kotlin.coroutines.resume

/** Hands an activity result to the session of [MainActivity] that waits for it
 *  and then clears that session.
 */
class ActivityResultHandler(
    val activity: MainActivity,
    val callbackId: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (callbackId) {
            0 -> {
                // The launcher built with id 0 must deliver a List<Uri>, because this cast is
                // unchecked and any other type fails here.
                val uris = result as List<Uri>
                activity.multiPickSession?.resume(uris)
                // Clearing the session after resuming keeps a later result from resuming the same
                // continuation twice, which would throw.
                activity.multiPickSession = null
            }
            1 -> {
                val uri = result as Uri?
                activity.pickSession?.resume(uri)
                activity.pickSession = null
            }
            2 -> {
                val activityResult = result as ActivityResult
                activity.captureSession?.resume(activityResult)
                activity.captureSession = null
            }
            else -> {
                val granted = result as Boolean
                activity.permissionSession?.resume(granted)
                activity.permissionSession = null
            }
        }
    }
}
