/*
 * Receives JSON messages from page script, silently drops malformed ones, and posts each valid
 * request to the holder's handler as a NetworkRetryRunnable.
 */
package app.bridge

import android.webkit.JavascriptInterface
import app.state.WebAppHolder
import org.json.JSONObject

internal class JsBridge(private val host: WebAppHolder) {
    @JavascriptInterface
    fun post(json: String) {
        val request = try {
            JSONObject(json)
        } catch (e: Exception) {
            return
        }
        val id = request.optInt("id", -1)
        val action = request.optString("action")
        // A missing id reads as -1, so requests lacking an id or action are dropped without any
        // reply.
        if (id < 0 || action.isEmpty()) return
        val data = request.optJSONObject("data") ?: JSONObject()
        host.handler.post(NetworkRetryRunnable(host, id, action, data))
    }
}
