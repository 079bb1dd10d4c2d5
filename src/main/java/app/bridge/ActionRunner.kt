/*
 * Runs one requested native action and answers the page under the same id: the result of
 * NativeBridge.handleAction goes to sendResult, and every failure goes to sendError.
 */
package app.bridge

import android.util.Log
import app.state.WebAppHolder
import com.floutix.app.MainActivity
import java.util.concurrent.CancellationException
import org.json.JSONObject

internal class ActionRunner(
    private val host: WebAppHolder,
    private val id: Int,
    private val action: String,
    private val data: JSONObject
) {
    suspend fun run() {
        try {
            val activity = host.activity as MainActivity
            val result = NativeBridge.handleAction(activity, action, data)
            WebAppHolder.sendResult(host, id, result)
        } catch (ce: CancellationException) {
            WebAppHolder.sendError(host, id, "Annulé")
        } catch (e: ActionException) {
            WebAppHolder.sendError(host, id, e.message ?: "Erreur")
        } catch (e: Throwable) {
            Log.e("DemoApp", "Action $action", e)
            WebAppHolder.sendError(host, id, e.message ?: "Erreur")
        }
    }
}
