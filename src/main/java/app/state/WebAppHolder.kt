package app.state

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.bridge.AppWebChromeClient
import app.bridge.AppWebViewClient
import app.bridge.JsBridge
import app.bridge.TaskRunnable
import com.floutix.app.MainActivity
import org.json.JSONObject
import support.JsonEncoder
import java.io.ByteArrayInputStream

/** The activity's WebView with its clients and the FXAndroid bridge; replies and events go back through it. */
@SuppressLint("SetJavaScriptEnabled")
class WebAppHolder(@JvmField val activity: MainActivity) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val webView = WebView(activity).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.setSupportMultipleWindows(true)
        webViewClient = AppWebViewClient(this@WebAppHolder, 1)
        webChromeClient = AppWebChromeClient(this@WebAppHolder)
        addJavascriptInterface(JsBridge(this@WebAppHolder), "FXAndroid")
    }

    fun emit(name: String, data: Map<*, *>) {
        handler.post(TaskRunnable(0, this, "FX.event(" + JSONObject.quote(name) + "," + JsonEncoder.encode(data) + ")"))
    }

    companion object {
        /** Page side of the bridge: call(action, data) returns a promise that the replies settle. */
        const val FULL_BOOT_SCRIPT =
            "(function(){if(window.FX)return;var n=0,w={};" +
                "window.FX={call:function(a,d){return new Promise(function(ok,ko){var id=++n;w[id]=[ok,ko];" +
                "window.webkit.messageHandlers.fx.postMessage({id:id,action:a,data:d||{}});});}," +
                "resolve:function(id,v){var p=w[id];if(p){delete w[id];p[0](v);}}," +
                "reject:function(id,m){var p=w[id];if(p){delete w[id];p[1](new Error(m));}}," +
                "event:function(e,d){window.dispatchEvent(new CustomEvent('fx:'+e,{detail:d}));}};" +
                "window.call=FX.call;})();"

        @JvmStatic
        fun sendResult(holder: WebAppHolder, id: Int, result: Any?) {
            holder.handler.post(TaskRunnable(0, holder, "FX.resolve($id," + JsonEncoder.encode(result) + ")"))
        }

        @JvmStatic
        fun sendError(holder: WebAppHolder, id: Int, message: String) {
            holder.handler.post(TaskRunnable(0, holder, "FX.reject($id," + JSONObject.quote(message) + ")"))
        }

        @JvmStatic
        fun errorResponse(code: Int): WebResourceResponse = WebResourceResponse(
            "text/plain", "utf-8", code, if (code == 416) "Range Not Satisfiable" else "Not Found",
            mapOf("Access-Control-Allow-Origin" to "*", "Cache-Control" to "no-store"),
            ByteArrayInputStream(ByteArray(0)),
        )
    }
}
