/*
 * Asks a remote version endpoint for an etag and reloads the web view's local start page only when
 * that etag is non-empty and differs from the one stored in shared preferences.
 */
package app.bridge

import android.content.Context
import app.core.AppContextHolder
import com.floutix.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class WebViewLoader(private val activity: MainActivity) {
    suspend fun load() {
        // The network request runs on the IO dispatcher; loading the page happens after it
        // returns, in the caller's context.
        val hasNewVersion = withContext(Dispatchers.IO) {
            try {
                val conn = URL("https://app.photokeep.example/version").openConnection() as HttpURLConnection
                conn.connectTimeout = 4000
                conn.readTimeout = 4000
                conn.useCaches = false
                val body = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                val etag = JSONObject(body).optString("etag")
                if (etag.isEmpty()) return@withContext false
                // With no stored etag the lookup gives null, which never equals a non-empty etag,
                // so a fresh install always reports a new version.
                etag != AppContextHolder.context!!.getSharedPreferences("floutix", Context.MODE_PRIVATE)
                    .getString("etag", null)
            } catch (e: Exception) {
                // Any network or parse failure counts as false, so the page is not loaded again.
                false
            }
        }
        if (hasNewVersion) {
            activity.web.webView.loadUrl("https://local.photokeep.example/")
        }
    }
}
