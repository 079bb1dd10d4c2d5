/*
 * Handles the main WebView's chrome events: it hides console output, turns new windows into
 * throwaway WebViews whose first link opens in an external app, and fills file inputs from the
 * activity's media picker.
 */
package app.bridge

import android.net.Uri
import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.state.WebAppHolder
import kotlinx.coroutines.launch

internal class AppWebChromeClient(private val host: WebAppHolder) : WebChromeClient() {
    /**
     * Returning true marks each console message as handled, so none reach the log.
     */
    override fun onConsoleMessage(m: ConsoleMessage): Boolean = true

    // Popup jetable : ses liens partent dans le navigateur système.
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val popup = WebView(host.activity)
        popup.webViewClient = AppWebViewClient(host, 0)
        (resultMsg.obj as WebView.WebViewTransport).webView = popup
        resultMsg.sendToTarget()
        return true
    }

    // L'<input type="file"> du WebView → sélecteur photo/vidéo de l'activité.
    override fun onShowFileChooser(
        view: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        params: FileChooserParams,
    ): Boolean {
        // The file input must get exactly one reply, so a picker exception still answers with an
        // empty array; only accept types starting with "video" limit the pick to videos.
        host.activity.lifecycleScope.launch {
            val uris: List<Uri> = try {
                host.activity.pickMediaItems(onlyVideos = params.acceptTypes?.any { t -> t.startsWith("video") } == true)
            } catch (e: Exception) {
                emptyList()
            }
            filePathCallback.onReceiveValue(uris.toTypedArray())
        }
        return true
    }
}
