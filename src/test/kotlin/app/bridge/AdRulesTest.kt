package app.bridge

import com.floutix.app.ShadowMicrophone
import com.floutix.app.ShadowPageWebView
import com.sun.net.httpserver.HttpServer
import com.unity3d.ads.metadata.MetaData
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref

/** The ad manager as a fresh start leaves it (its state outlives a test). */
fun resetAds() {
    AdManager.state = AdState.IDLE
    AdManager.isLoading = false
    AdManager.isLoaded = false
    AdManager.isBusy = false
    AdManager.lastLoadFailureTime = 0
    AdManager.lastInitTime = 0
    AdManager.lastFailure = null
    AdManager.testOverride = null
    MetaData.committed.clear()
}

/** A backend on loopback answering each POST with the next (status, body); status 0 hangs up unanswered. */
class Replies(vararg replies: Pair<Int, String>, delayMs: Long = 0) : AutoCloseable {
    val paths = ConcurrentLinkedQueue<String>()
    private val queue = ConcurrentLinkedQueue(replies.toList())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            paths.add(ex.requestURI.path)
            Thread.sleep(delayMs)
            val (status, body) = queue.poll() ?: (404 to "{}")
            if (status == 0) {
                ex.close()
            } else {
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        }
        start()
    }

    init {
        BridgeApi.baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    override fun close() = server.stop(0)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class AdRulesTest {
    @Before
    fun reset() {
        resetAds()
        KeyValueStore.cache = JSONObject()
    }

    @Test
    fun parseBooleanReadsFlagsAndLeavesTheRestUnknown() {
        listOf(true, 2, "1", "YES", "On", "true").forEach { assertEquals("$it", true, AdManager.parseBoolean(it)) }
        listOf(false, 0, "0", "no", "OFF", "False").forEach { assertEquals("$it", false, AdManager.parseBoolean(it)) }
        listOf(null, JSONObject.NULL, "maybe", "", JSONObject()).forEach { assertNull("$it", AdManager.parseBoolean(it)) }
    }

    @Test
    fun readConfigTakesTheProfileWithDefaults() {
        val defaults = AdConfig(enabled = false, unlimited = false, test = true, adult = null, country = null)
        assertEquals(defaults, AdManager.readConfig())
        KeyValueStore.cache.put("profile", "not json")
        assertEquals(defaults, AdManager.readConfig())
        KeyValueStore.cache.put("profile", JSONObject())
        assertEquals(defaults, AdManager.readConfig())
        // A profile stored as text reads like one stored as an object.
        KeyValueStore.cache.put(
            "profile",
            """{"ads":{"enabled":"yes"},"features":{"unlimited":1},"config":{"ads_test":"off"},"adult":"no","country":"fr"}""",
        )
        assertEquals(AdConfig(enabled = true, unlimited = true, test = false, adult = false, country = "FR"), AdManager.readConfig())
    }

    @Test
    fun consentIsDeniedWhenTheDeviceOrProfileCountryIsGdpr() {
        val saved = Locale.getDefault()
        fun consent(device: Locale, country: String?, adult: Boolean?): Map<String, Any> {
            Locale.setDefault(device)
            MetaData.committed.clear()
            AdManager.applyConsent(AdConfig(true, true, true, adult, country))
            return MetaData.committed
        }
        try {
            assertEquals(mapOf("gdpr.consent" to false, "privacy.consent" to true, "user.nonbehavioral" to false), consent(Locale.FRANCE, null, null))
            assertEquals(false, consent(Locale.US, "DE", true)["gdpr.consent"])
            assertEquals(mapOf("gdpr.consent" to true, "privacy.consent" to true, "user.nonbehavioral" to true), consent(Locale.US, "BR", false))
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun buildResultReportsTheInitTestFlagAndLetsExtrasWin() {
        assertEquals(mapOf("rewarded" to false, "status" to "skipped", "test" to true, "skipped" to true), AdManager.buildResult("skipped", rewarded = false))
        // Without an init, the flag comes from the profile.
        KeyValueStore.cache.put("profile", JSONObject().put("config", JSONObject().put("ads_test", false)))
        assertEquals(mapOf("rewarded" to true, "status" to "x", "test" to false), AdManager.buildResult("completed", mapOf("status" to "x")))
        AdManager.testOverride = true
        assertEquals(true, AdManager.buildResult("completed")["test"])
    }

    @Test
    fun claimRetriesWhileTheWaitRunsOrNothingAnswers() {
        AdManager.testOverride = true
        fun claim(vararg replies: Pair<Int, String>): Pair<Map<String, Any?>, Int> = Replies(*replies).use { server ->
            runBlocking { AdManager.claimReward("t") } to server.paths.size
        }
        val rewarded = mapOf("rewarded" to true, "status" to "completed", "test" to true)
        // 425 waits out the server's remaining time, then claims again.
        assertEquals(rewarded to 2, claim(425 to """{"wait_ms":50}""", 200 to """{"rewarded":true}"""))
        // A long remaining wait is returned rather than waited for.
        assertEquals(mapOf("rewarded" to false, "status" to "completed", "test" to true, "wait_ms" to 3000.0) to 1, claim(425 to """{"wait_ms":3000}"""))
        // No answer backs off 700 ms before the next try (the JDK's client retries a POST once by itself).
        val start = System.nanoTime()
        assertEquals(rewarded to 3, claim(0 to "", 0 to "", 200 to """{"rewarded":"1"}"""))
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 700)
        // Four tries at most; other statuses and a refused reward end at once.
        assertEquals("claim" to 4, claim(*Array(5) { 425 to """{"wait_ms":0}""" }).let { it.first["error"] to it.second })
        assertEquals("gone" to 1, claim(410 to """{"error":"gone"}""").let { it.first["error"] to it.second })
        assertEquals("claim 500" to 1, claim(500 to "oops").let { it.first["error"] to it.second })
        assertEquals(mapOf("rewarded" to false, "status" to "completed", "test" to true, "error" to "claim") to 1, claim(200 to """{"rewarded":false}"""))
    }

    @Test
    fun readyCheckStopsOnLoadedFailureFailedLoadOrDeadline() {
        val since = 1_000L
        fun check(deadline: Long = Long.MAX_VALUE, flag: Ref.BooleanRef = Ref.BooleanRef()) = ReadinessPollCoroutine(since, deadline, flag)()
        AdManager.state = AdState.READY
        AdManager.isLoaded = true
        assertEquals(1, check(deadline = 0))
        AdManager.isLoaded = false
        assertEquals(0, check(deadline = 0))
        // A load that ended (failed) since the start stops the wait; one still running does not.
        AdManager.lastLoadFailureTime = since
        assertEquals(0, check())
        AdManager.isLoading = true
        assertEquals(-1, check())
        AdManager.isLoading = false
        AdManager.lastLoadFailureTime = since - 1
        AdManager.state = AdState.FAILED
        assertEquals(0, check())
        // Ready but nothing loaded: one forced load per wait.
        AdManager.state = AdState.READY
        val flag = Ref.BooleanRef()
        assertEquals(-1, check(flag = flag))
        assertTrue(flag.element && AdManager.isLoading)
        AdManager.isLoading = false
        assertEquals(-1, check(flag = flag))
        assertFalse(AdManager.isLoading)
    }
}
