/*
 * Runs the app shell under Robolectric through the Host harness and checks it from the outside.
 * Bridge requests go in as JSON and come back as the FX.resolve or FX.reject script the app
 * evaluates, which the ShadowPageWebView shadow records. System-side inputs such as back, picker
 * answers, due alarms, biometric answers and renderer death are also driven through Host. Each
 * test starts from a new Host because JUnit creates a new instance of the class per test. Shared
 * statics such as ShadowPageWebView.scripts, KeyValueStore.cache and created are not reset between
 * tests, so assertions compare counts or look at the last script rather than at whole lists.
 */
package com.floutix.app

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.bridge.FileStore
import app.bridge.KeyValueStore
import app.bridge.ScreenCaptureListener
import app.bridge.StartupTask
import app.core.AppContextHolder
import app.startup.ComponentInitializer
import androidx.startup.Initializer
import androidx.startup.StartupException
import common.ScreenState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.io.File
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class ShellTest {
    /**
     * Creating the Host in a field initializer gives every test method its own started application
     * and activity.
     */
    private val host = Host()

    /**
     * The data argument is spliced in as raw JSON, so it must already be a valid JSON value. The
     * result is the reply script, or null when no reply came within Host's wait.
     */
    private fun call(id: Int, action: String, data: String = "{}") =
        host.request("""{"id":$id,"action":"$action","data":$data}""")

    @Test
    fun bridgeAnswersThroughThePage() {
        // A reply has the form FX.resolve(id,value), so stripping the prefix and the closing
        // parenthesis leaves the JSON value to parse.
        val info = JSONObject(call(1, "app.info")!!.removePrefix("FX.resolve(1,").removeSuffix(")"))
        assertEquals("android", info["platform"])
        assertEquals(false, info["testflight"])
        assertTrue(info.getString("device_id").startsWith("and-"))
        // The device id is persisted in the key-value store, which keeps it the same across
        // restarts.
        assertEquals(info["device_id"], KeyValueStore.getValue("__device_id"))
        assertEquals("sideload", info["install"])
        assertTrue(info.getJSONArray("caps").toString().contains("\"ads.rewarded\""))
        // An unknown action is still answered, with a rejection that names the action.
        assertEquals("FX.reject(2,\"Action inconnue : nope\")", call(2, "nope"))
        // Malformed requests and requests without id or action get no reply.
        val before = ShadowPageWebView.scripts.size
        // The second argument shortens Host's wait. Because the script count stays unchanged, none
        // of these three requests produced any evaluated script.
        host.request("{\"id\":3,", 500)
        host.request("""{"action":"app.info"}""", 500)
        host.request("""{"id":4}""", 500)
        assertEquals(before, ShadowPageWebView.scripts.size)
    }

    @Test
    fun keyValuesSurviveARestartAndNullDeletes() {
        assertEquals("FX.resolve(1,true)", call(1, "kv.set", """{"key":"k","value":{"n":[1,"a"]}}"""))
        // Dropping the in-memory cache and running onCreate again forces the value to be reloaded
        // from storage, which simulates a restart.
        KeyValueStore.cache = JSONObject()
        host.app.onCreate()
        assertEquals("FX.resolve(2,{\"n\":[1,\"a\"]})", call(2, "kv.get", """{"key":"k"}"""))
        // Setting a key to JSON null deletes it, so after the next restart kv.get resolves null
        // rather than an old value.
        call(3, "kv.set", """{"key":"k","value":null}""")
        host.app.onCreate()
        assertEquals("FX.resolve(4,null)", call(4, "kv.get", """{"key":"k"}"""))
    }

    @Test
    fun fixedAnswersAndTheBrowser() {
        assertEquals("FX.resolve(1,true)", call(1, "haptic", """{"style":"error"}"""))
        // Biometric requests stay pending until host.biometric answers them. The reply then
        // arrives later as the newest evaluated script, carrying the original id.
        assertNull(call(2, "auth.biometric", """{"reason":"r"}"""))
        host.biometric(true)
        assertEquals("FX.resolve(2,true)", ShadowPageWebView.scripts.last())
        assertNull(call(20, "auth.biometric", """{"reason":"r"}"""))
        host.biometric(false)
        assertEquals("FX.resolve(20,false)", ShadowPageWebView.scripts.last())
        // Once the shadow says the device cannot authenticate, the request resolves false at once
        // without waiting for a prompt.
        Shadow.extract<ShadowBiometricManager>(host.app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(false)
        assertEquals("FX.resolve(21,false)", call(21, "auth.biometric", """{"reason":"r"}"""))
        assertEquals("FX.resolve(3,{\"supported\":false,\"current\":\"default\"})", call(3, "icon.set"))
        assertEquals("FX.resolve(4,false)", call(4, "perm.tracking"))
        assertEquals("FX.resolve(5,null)", call(5, "device.token"))
        assertEquals("FX.resolve(6,true)", call(6, "live.end"))
        assertEquals("FX.resolve(7,{\"available\":false})", call(7, "mail.compose"))
        assertEquals("FX.resolve(8,{\"status\":\"denied\"})", call(8, "lib.status"))
        assertEquals("FX.reject(9,\"Choisis la photo avec le bouton Galerie\")", call(9, "lib.take"))
        assertEquals("FX.resolve(10,true)", call(10, "perm.notifications"))
        assertTrue(call(11, "push.register")!!.contains("\"status\":\"authorized\""))
        assertEquals("FX.resolve(12,true)", call(12, "open", """{"url":"https://example.org/a"}"""))
        // Host.started collects started activity intents, so the last one is the browser intent
        // that open just launched.
        val browser = host.started.last()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/a", browser.dataString)
    }

    @Test
    fun reminderFiresOpensTheAppAndCancels() {
        // An at of 0 places the reminder in the past. The notification id used below is the
        // hashCode of "video-" plus this id.
        call(1, "notify.schedule", """{"id":"v1","at":0,"title":"Prêt","body":"Ta vidéo"}""")
        val alarms = shadowOf(host.app.getSystemService(AlarmManager::class.java))
        // Calling alarms with 999 posts nothing, while calling it with 1 posts the reminder.
        host.alarms(999)
        val notifications = shadowOf(host.app.getSystemService(NotificationManager::class.java))
        assertTrue(notifications.allNotifications.isEmpty())
        host.alarms(1)
        val posted = notifications.getNotification(null, "video-v1".hashCode())
        assertEquals("Prêt", posted.extras.getString("android.title"))
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // Opening the app from the notification hands its link to the page once.
        host.controller.newIntent(open)
        assertEquals("FX.resolve(2,{\"link\":\"v1\"})", call(2, "push.pending"))
        assertEquals("FX.resolve(3,null)", call(3, "push.pending"))
        call(4, "notify.schedule", """{"id":"v2","at":0,"title":"t","body":"b"}""")
        call(5, "notify.cancel", """{"id":"v2"}""")
        // The list is empty both because v1's alarm was consumed when it fired and because
        // cancelling v2 removed its alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun screenProtectionIsAppliedAndRemembered() {
        val reply = call(1, "screen.protect", """{"on":true,"cover":true,"remember":true}""")
        assertEquals("FX.resolve(1,{\"on\":true,\"cover\":true,\"protected\":true,\"captured\":false})", reply)
        // This is a lambda, so each call reads the window flags as they are at that moment.
        val flags = { host.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
        assertTrue(flags() != 0)
        // A new start restores the remembered protection.
        host.app.onCreate()
        val next = Host()
        assertTrue(next.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        call(2, "screen.protect", """{"on":false}""")
        assertEquals(0, flags())
        assertFalse(ScreenState.isProtected)
        // Turning protection off without remember clears the window flag and ScreenState but
        // leaves the stored guard_on value true.
        assertTrue(host.app.getSharedPreferences("floutix", Context.MODE_PRIVATE).getBoolean("guard_on", false))
    }

    @Test
    fun backEmitsThenADoubleBackLeaves() {
        // Advances the main looper one second before the first back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        host.back()
        assertTrue(ShadowPageWebView.scripts.contains("FX.event(\"back\",{})"))
        // The first back only emits an event to the page; the second one moves the task to the
        // back. The count check confirms that no second event was emitted.
        host.back()
        assertTrue(shadowOf(host.activity).isTaskMovedToBack)
        assertEquals(1, ShadowPageWebView.scripts.count { it.startsWith("FX.event(\"back\"") })
    }

    @Test
    fun originServesThePageAndKeepsOtherLinksOut() {
        // Requests to the app's origin are answered locally with the built-in page and its
        // bootstrap script.
        val page = String(host.get("https://local.photokeep.example/")!!.data.readBytes())
        assertTrue(page.startsWith("<!doctype html>\n<html><head><script>(function(){if(window.webkit"))
        assertTrue(page.contains("window.call=FX.call;})();\nwindow.addEventListener('DOMContentLoaded', boot);"))
        // An unknown path on the origin returns 404. A different host returns null, which leaves
        // the request to the network.
        assertEquals(404, host.get("https://local.photokeep.example/app.js")!!.statusCode)
        assertNull(host.get("https://cdn.example.org/lib.js"))
        // Once an index file is written, it is served in place of the built-in page.
        AppContextHolder.indexFile().writeText("<html><head></head><body>cached</body></html>")
        assertTrue(String(host.get("https://local.photokeep.example/index.html")!!.data.readBytes()).endsWith("cached</body></html>"))
        val web = host.activity.web.webView
        val client = shadowOf(web).webViewClient
        val request = { url: String ->
            object : android.webkit.WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
        }
        // Links on the origin stay inside the WebView. Any other link is cancelled in the WebView
        // and opened as an outside activity, which is the started activity checked next.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://local.photokeep.example/x")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.org/")))
        assertEquals("https://example.org/", shadowOf(host.app).nextStartedActivity.dataString)
    }

    @Test
    fun webViewEventsReachTheSystem() {
        val web = host.activity.web.webView
        val chrome = shadowOf(web).webChromeClient
        val files = mutableListOf<Array<Uri>>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("video/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // Returning true means the app owns the callback. The picker intent carries the accepted
        // MIME type, and picking nothing still calls back once with an empty array.
        assertTrue(chrome.onShowFileChooser(web, { files.add(it) }, params))
        host.idle()
        assertEquals("video/*", host.started.last().type)
        host.pick(emptyList())
        assertEquals(0, files.single().size)
        // A dead renderer is replaced by a new WebView that loads the app again.
        shadowOf(web).webViewClient.onRenderProcessGone(web, object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        })
        val fresh = host.activity.web.webView
        assertTrue(fresh !== web && fresh.parent === host.activity.root)
        assertEquals("https://local.photokeep.example/", shadowOf(fresh).lastLoadedUrl)
        // A screen capture is reported to the page as a screen.shot event carrying the current
        // protection and wish flags, both false here.
        ScreenCaptureListener().onScreenCaptured()
        host.idle()
        assertEquals("FX.event(\"screen.shot\",{\"protected\":false,\"wanted\":false})", ShadowPageWebView.scripts.last())
    }

    @Test
    fun insetsPadTheRoot() {
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 40, 0, 20))
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .build()
        // Worked example: the top padding is 40 from the system bars, and the bottom padding is
        // 300 because the keyboard's 300 is larger than the bars' 20.
        ViewCompat.dispatchApplyWindowInsets(host.activity.root, insets)
        assertEquals(listOf(0, 40, 0, 300), host.activity.root.run { listOf(paddingLeft, paddingTop, paddingRight, paddingBottom) })
    }

    @Test
    fun startSweepsOldPicksAndOutgoingFiles() {
        // This is four days in milliseconds. Old files in picked and outbox are deleted, while the
        // vault file and the fresh picked file are kept.
        val old = System.currentTimeMillis() - 4 * 86_400_000L
        val files = listOf("picked", "outbox", "vault").map { File(FileStore.folderFor(it), "a.jpg").apply { writeText("x"); setLastModified(old) } }
        val fresh = File(FileStore.folderFor("picked"), "b.jpg").apply { writeText("x") }
        StartupTask(2).run()
        assertEquals(listOf(false, false, true), files.map { it.exists() })
        assertTrue(fresh.exists())
    }

    /**
     * First has no dependencies and Second depends on First, so creating Second must create First
     * before it. Each create records its name in created.
     */
    class First : Initializer<String> {
        override fun create(context: Context) = "first".also { created.add(it) }
        override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
    }

    class Second : Initializer<String> {
        override fun create(context: Context) = "second".also { created.add(it) }
        override fun dependencies(): List<Class<out Initializer<*>>> = listOf(First::class.java)
    }

    /**
     * The 200 ms sleep keeps the first creation in progress while the second thread asks for the
     * same component.
     */
    class Slow : Initializer<String> {
        override fun create(context: Context) = "slow".also { Thread.sleep(200); created.add(it) }
        override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
    }

    /**
     * Looping lists itself as a dependency, which forms a cycle.
     */
    class Looping : Initializer<String> {
        override fun create(context: Context) = "looping"
        override fun dependencies(): List<Class<out Initializer<*>>> = listOf(Looping::class.java)
    }

    @Test
    fun startupInitializersRunOnceDependenciesFirst() {
        created.clear()
        // Only metadata entries whose value equals this marker are discovered, so Looping, marked
        // "other", is skipped. Second is listed before First, yet First is created first.
        val marker = host.app.getString(R.string.startup_marker)
        val initializer = ComponentInitializer(host.app)
        initializer.discoverInitializers(Bundle().apply {
            putString(Second::class.java.name, marker)
            putString(First::class.java.name, marker)
            putString(Looping::class.java.name, "other")
        })
        assertEquals(listOf("first", "second"), created)
        assertNotNull(initializer.createdComponents[Second::class.java])
        // Initializing the self-dependent component directly fails with a StartupException that
        // wraps an IllegalStateException.
        val cycle = runCatching { initializer.initialize(Looping::class.java, HashSet<Any>()) }.exceptionOrNull()
        assertTrue(cycle is StartupException && cycle.cause is IllegalStateException)
        // Two threads asking for the same component at once get it created once.
        List(2) { Thread { initializer.initialize(Slow::class.java, HashSet<Any>()) }.apply { start() } }.forEach { it.join() }
        assertEquals(1, created.count { it == "slow" })
    }

    companion object {
        /**
         * The list is synchronized because initializers add to it from the two threads started in
         * the concurrency check.
         */
        val created: MutableList<String> = Collections.synchronizedList(mutableListOf())
    }
}
