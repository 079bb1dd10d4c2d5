/*
 * Serves three roles chosen by mode: 0 for throwaway popups, 1 for the main app and 2 for the
 * native bridge view. The owner must be a WebAppHolder for modes 0 and 1 and a BridgeState for
 * mode 2. In mode 1 it keeps navigation on the local app host and sends other links to external
 * apps. It also answers that host itself: /m/ paths stream stored files with byte-range support,
 * and the root page is fetched online, cached on disk and patched with boot and bridge scripts.
 * Anything a mode does not handle falls back to the WebViewClient defaults.
 */
package app.bridge

import app.core.AppContextHolder
import app.nativebridge.BridgeState
import app.nativebridge.handle.UnusableBridge
import app.state.WebAppHolder
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import java.io.ByteArrayInputStream
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

// Client WebView. L'instance 0 = popups, 1 = app principale, 2 = bridge natif.
internal class AppWebViewClient(private val owner: Any, private val mode: Int) : WebViewClient() {
    /**
     * Returning true tells WebView the lost renderer was handled, so the app keeps running. Only
     * modes 1 and 2 do this; other modes return the superclass result.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        when (mode) {
            // The dead WebView cannot be reused. It is detached from root, destroyed with any
            // error ignored, and replaced by a fresh WebAppHolder whose view fills the root before
            // the local start page loads again.
            1 -> {
                // Renderer perdu : on remplace la WebView principale et on recharge l'app.
                val activity = (owner as WebAppHolder).activity
                activity.root.removeView(activity.web.webView)
                try {
                    activity.web.webView.destroy()
                } catch (e: Exception) {
                }
                activity.web = WebAppHolder(activity)
                activity.root.addView(
                    activity.web.webView,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT),
                )
                activity.web.webView.loadUrl("https://local.photokeep.example/")
            }
            2 -> {
                Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view)
                val bridgeState = owner as BridgeState
                // Only a bridge bound to this exact view is replaced by an UnusableBridge; a
                // renderer loss in another view leaves the current bridge in place.
                if (bridgeState.webView() == view) {
                    Log.w(
                        "NativeBridge",
                        "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.",
                    )
                    bridgeState.bridge = UnusableBridge(null)
                }
                // The dead view is destroyed in either case.
                view.destroy()
            }
            else -> return super.onRenderProcessGone(view, detail)
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Popups exist only to catch their first navigation. Its URL goes to ACTION_VIEW in a new
        // task, a missing handler is ignored, and the popup is destroyed. Returning true stops it
        // loading anything.
        if (mode == 0) {
            // Popup : le lien part dans le navigateur, puis la WebView popup est détruite.
            val url = request.url
            try {
                (owner as WebAppHolder).activity.startActivity(
                    Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            } catch (e: Exception) {
            }
            view.destroy()
            return true
        }
        // Only mode 1 filters navigation; mode 2 and any other mode keep default handling.
        if (mode != 1) return super.shouldOverrideUrlLoading(view, request)
        val url = request.url
        // Local means the app host or the about, data and blob schemes. Returning false for these
        // lets the WebView load them itself.
        val local = url.host == "local.photokeep.example" || url.scheme == "about" || url.scheme == "data" || url.scheme == "blob"
        if (!local) {
            // Lien externe → navigateur système (frame principale seulement).
            if (request.isForMainFrame) {
                try {
                    (owner as WebAppHolder).activity.startActivity(
                        Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (e: Exception) {
                }
            }
            return true
        }
        return false
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Modes other than 1 keep default request handling.
        if (mode != 1) return super.shouldInterceptRequest(view, request)
        val url = request.url
        // Returning null for any other host lets the WebView perform the request itself.
        if (url.host != "local.photokeep.example") return null
        val path = url.path ?: "/"

        val response = when {
            path.startsWith("/m/") -> {
                // The part after /m/ is passed to FileStore.resolveFile; a null result or a file
                // that is not on disk gives a 404.
                val file = FileStore.resolveFile(path.substringAfter("/m/"))
                when {
                    file == null || !file.exists() -> WebAppHolder.errorResponse(404)
                    else -> {
                        // Both header spellings are checked because the map lookup matches keys
                        // exactly.
                        val rangeHeader = request.requestHeaders["Range"] ?: request.requestHeaders["range"]
                        val mime = FileStore.mimeTypeOf(file)
                        val len = file.length()
                        // Headers communs à toutes les réponses
                        val commonHeaders = mutableMapOf(
                            "Accept-Ranges" to "bytes",
                            "Access-Control-Allow-Origin" to "*",
                            "Cache-Control" to "no-store",
                        )
                        // Parse Range UNIQUEMENT si le fichier a une taille > 0.
                        val range = if (rangeHeader != null && rangeHeader.startsWith("bytes=") && len > 0) {
                            // Only the first range of a list is used, so bytes=0-99,200-299 serves
                            // 0-99. A spec without exactly one dash gives no range and a full 200
                            // response.
                            val spec = rangeHeader.substringAfter("bytes=").split(",").getOrElse(0) { "" }
                            val parts = spec.split("-")
                            if (parts.size == 2) {
                                if (parts[0].isEmpty()) {
                                    // suffix-range : bytes=-N → N derniers octets
                                    val suffix = parts[1].toLongOrNull()
                                    if (suffix != null) {
                                        // A suffix N on a file of length L starts at L minus N,
                                        // floored at 0. For 1000 bytes, bytes=-100 gives 900 to
                                        // 999 and bytes=-5000 gives 0 to 999.
                                        val start = maxOf(0L, len - suffix)
                                        start to (len - 1)
                                    } else null
                                } else {
                                    // An open end such as bytes=500- keeps null as the end, and an
                                    // unreadable end is treated the same way. An unreadable start
                                    // gives no range.
                                    val start = parts[0].toLongOrNull()
                                    if (start == null) null
                                    else start to (parts[1].toLongOrNull())
                                }
                            } else null
                        } else null

                        if (range != null) {
                            // Mode Range (206 Partial Content) — buffer 8 MB par défaut
                            val buffer = 8 * 1024 * 1024L
                            val startVal = range.first
                            // Each 206 reply is capped at 8 MiB. For a 20,000,000-byte file,
                            // bytes=0- becomes 0 to 8388607, and bytes=19999000-20000500 is
                            // clamped to 19999000 to 19999999.
                            val endVal = range.second ?: (startVal + buffer - 1)
                            val clampedEnd = minOf(endVal, len - 1, startVal + buffer - 1)
                            // A start at or past the file end, an end before the start, or
                            // bytes=-0 leaves the start above the clamped end, which answers 416.
                            if (startVal > clampedEnd) {
                                WebAppHolder.errorResponse(416) // Range not satisfiable
                            } else {
                                val raf = RandomAccessFile(file, "r")
                                raf.seek(startVal)
                                val sliceLen = clampedEnd - startVal + 1
                                val h = commonHeaders.toMutableMap()
                                h["Content-Range"] = "bytes $startVal-$clampedEnd/$len"
                                h["Content-Length"] = sliceLen.toString()
                                // The reader is positioned at the slice start and wrapped with the
                                // slice length, matching the Content-Length and Content-Range set
                                // above.
                                val stream = LimitedFileInputStream(sliceLen, raf)
                                WebResourceResponse(mime, null, 206, "Partial Content", h, stream)
                            }
                        } else {
                            // Mode plein (200 OK) — stream depuis le disque.
                            val h = commonHeaders.toMutableMap()
                            // Without a usable Range, including any request for an empty file, the
                            // whole file is streamed with its full length.
                            h["Content-Length"] = len.toString()
                            WebResourceResponse(mime, null, 200, "OK", h, file.inputStream().buffered())
                        }
                    }
                }
            }
            // The root page comes from the first source that yields bytes: a fresh online copy,
            // then the copy cached on disk by an earlier load, then the bundled index.html asset,
            // then a built-in page.
            path == "/" || path == "/index.html" -> {
                // Page en ligne d'abord, puis cache disque écrit par le chargement précédent, puis asset.
                val cached = if (AppContextHolder.indexFile().exists()) runCatching { AppContextHolder.indexFile().readBytes() }.getOrNull() else null
                // Timeouts courts une fois qu'une page en cache existe.
                val fresh = run fetch@{
                    // The fetch runs inline, so the page load waits for it. Any exception, a
                    // missing context or a non-200 status yields null, which falls back to the
                    // cache.
                    try {
                        val conn = URL("https://content.example/").openConnection() as HttpURLConnection
                        // With a cached page, connect and read give up after 2.5 s and 6 s instead
                        // of 8 s and 20 s, so an offline start reaches the cache sooner.
                        conn.connectTimeout = if (cached != null) 2500 else 8000 // 2 s 500 si cache, 8 s si premier lancement
                        conn.readTimeout = if (cached != null) 6000 else 20000 // 6 s si cache, 20 s si premier lancement
                        conn.useCaches = false
                        conn.setRequestProperty("Cache-Control", "no-cache")
                        val ctx = AppContextHolder.context ?: return@fetch null
                        val prefs = ctx.getSharedPreferences("floutix", Context.MODE_PRIVATE)
                        val lastETag = prefs.getString("etag", null)
                        // The stored ETag is sent only when a cached page exists. A 304 reply is
                        // not 200, so the cached copy is served.
                        if (cached != null && lastETag != null) conn.setRequestProperty("If-None-Match", lastETag)
                        if (conn.responseCode != 200) { conn.disconnect(); return@fetch null }
                        val bytes = conn.inputStream.use { it.readBytes() }
                        // Bodies of 2000 bytes or fewer are neither cached nor served, and the
                        // stored ETag stays as it was.
                        if (bytes.size > 2000) {
                            val tmp = File(AppContextHolder.indexFile().parentFile, "index.tmp")
                            tmp.writeBytes(bytes)
                            // The new page is written to index.tmp, then renamed over the cache
                            // file. If renaming fails, the page is written directly and the
                            // temporary file is removed; the ETag is saved only after this.
                            if (!tmp.renameTo(AppContextHolder.indexFile())) {
                                AppContextHolder.indexFile().writeBytes(bytes)
                                tmp.delete()
                            }
                            conn.getHeaderField("ETag")?.let { prefs.edit().putString("etag", it).apply() }
                            bytes
                        } else { conn.disconnect(); null }
                    } catch (e: Exception) {
                        null
                    }
                }

                val html = fresh
                    ?: cached
                    ?: try {
                        // A missing context or asset also lands on the inline page below.
                        AppContextHolder.context!!.assets.open("index.html").use { it.readBytes() }
                    } catch (e: Exception) {
                        "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head><body style=\"margin:0;height:100vh;display:flex;align-items:center;justify-content:center;background:#0A0A0C;color:#F4F4F6;font-family:sans-serif;text-align:center;padding:24px\"><div><b style=\"font-size:28px\">lumo<span style=\"color:#C8FF2E\">.</span></b><p style=\"color:#A4A4B0\">Connecte-toi à Internet pour le premier lancement.</p></div></body></html>".toByteArray()
                    }
                // Injecter le FULL_BOOT_SCRIPT juste avant le `window.addEventListener('DOMContentLoaded', boot);`.
                val htmlText = String(html)
                // A non-empty FULL_BOOT_SCRIPT is spliced into the existing script just before the
                // last DOMContentLoaded registration of boot. Failing that, it goes just before
                // the last } that is directly followed by a closing script tag. With neither
                // marker the page is left unchanged.
                val injected = if (WebAppHolder.FULL_BOOT_SCRIPT.isNotEmpty()) {
                    // Cherche la dernière occurrence de `window.addEventListener('DOMContentLoaded', boot);`.
                    val realBootPattern = "window.addEventListener('DOMContentLoaded', boot);"
                    val idx = htmlText.lastIndexOf(realBootPattern)
                    if (idx >= 0) {
                        htmlText.substring(0, idx) + WebAppHolder.FULL_BOOT_SCRIPT + "\n" + htmlText.substring(idx)
                    } else {
                        // Fallback : cherche `}\n</script>` (vraie fin du <script> = avant ça c'est du JS)
                        val scriptEndIdx = htmlText.lastIndexOf("}\n</script>")
                        if (scriptEndIdx >= 0) {
                            htmlText.substring(0, scriptEndIdx) + WebAppHolder.FULL_BOOT_SCRIPT + "\n" + htmlText.substring(scriptEndIdx)
                        } else htmlText
                    }
                } else htmlText
                // Stub iOS bridge — idempotent (ne remplace pas window.webkit.messageHandlers.fx s'il existe déjà).
                val stub = "<script>(function(){if(window.webkit&&window.webkit.messageHandlers&&window.webkit.messageHandlers.fx)return;window.webkit={messageHandlers:{fx:{postMessage:function(m){FXAndroid.post(JSON.stringify(m));}}}};window.FX_PLATFORM='android';})();</script>"
                // The stub goes right after the first <head> tag, found ignoring case (6 is that
                // tag's length), or at the very start if there is none. This lets
                // window.webkit.messageHandlers.fx exist before later scripts run; messages are
                // JSON-stringified and passed to FXAndroid.post.
                val headIdx = injected.indexOf("<head>", ignoreCase = true)
                val patched = if (headIdx >= 0) injected.substring(0, headIdx + 6) + stub + injected.substring(headIdx + 6)
                    else stub + injected

                val headers = mapOf(
                    "Cache-Control" to "no-store",
                    "Access-Control-Allow-Origin" to "*",
                )
                // The patched text is encoded as UTF-8 to match the declared charset, and no-store
                // keeps the WebView from caching the patched page.
                WebResourceResponse("text/html", "utf-8", 200, "OK", headers, ByteArrayInputStream(patched.toByteArray()))
            }
            else -> WebAppHolder.errorResponse(404)
        }
        return response
    }

}
