package com.floutix.app

import android.app.Activity
import app.bridge.AdManager
import app.bridge.AdState
import app.bridge.BridgeApi
import app.bridge.Replies
import app.bridge.resetAds
import backend.AdWaitServer
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** A user who skips the ad; it counts the loads the app asks for. */
@Implements(UnityAds::class)
class ShadowSkippingUser {
    companion object {
        var loads = 0

        @Implementation
        @JvmStatic
        fun load(placementId: String, listener: IUnityAdsLoadListener) {
            loads++
            listener.onUnityAdsAdLoaded(placementId)
        }

        @Implementation
        @JvmStatic
        fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
            listener.onUnityAdsShowStart(placementId)
            listener.onUnityAdsShowComplete(placementId, UnityAds.UnityAdsShowCompletionState.SKIPPED)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class AdsTest {
    private lateinit var host: Host
    private var id = 0

    @Before
    fun start() {
        resetAds()
        ShadowPageWebView.scripts.clear()
        host = Host()
    }

    /** Sends [action] through the bridge; the reply's JSON, or "!message" for a rejection. */
    private fun ask(action: String, data: String = "{}"): String {
        val reply = host.request("""{"id":${++id},"action":"$action","data":$data}""")!!
        return if (reply.startsWith("FX.reject")) "!" + reply.substringAfter(",\"").dropLast(2) else reply.substringAfter(",").dropLast(1)
    }

    private fun startedEvents() = ShadowPageWebView.scripts.count { it.startsWith("FX.event(\"ads.started\"") }

    @Test
    fun profileWithAdsStartsTheSdkWithConsent() {
        Locale.setDefault(Locale.US)
        ask("kv.set", """{"key":"profile","value":{"ads":{"enabled":true},"features":{"unlimited":true}}}""")
        assertEquals(AdState.IDLE, AdManager.state)
        ask("kv.set", """{"key":"profile","value":{"ads":{"enabled":"1"},"country":"de","adult":false,"config":{"ads_test":0}}}""")
        assertEquals(AdState.READY, AdManager.state)
        assertEquals(false, AdManager.testOverride)
        assertTrue(AdManager.isLoaded)
        assertEquals(mapOf("gdpr.consent" to false, "privacy.consent" to true, "user.nonbehavioral" to true), MetaData.committed)
    }

    @Test
    fun stateReportsTheManager() {
        AdManager.state = AdState.FAILED
        AdManager.isLoading = true
        AdManager.lastFailure = "init: offline"
        AdManager.testOverride = false
        assertEquals(
            """{"sdk":true,"placement":"BP_Rewarded_Android","test":false,"init":"failed","loading":true,"loaded":false,"error":"init: offline"}""",
            ask("ads.state"),
        )
    }

    @Test
    fun rewardedShowsTheAdThenClaims() {
        val backend = AdWaitServer.start(0)
        try {
            BridgeApi.baseUrl = "http://127.0.0.1:${backend.address.port}/"
            assertEquals("""{"rewarded":true,"status":"completed","test":true}""", ask("ads.rewarded", """{"kind":"video"}"""))
            assertEquals(1, startedEvents())
            assertEquals("""{"rewarded":true,"status":"completed","test":true}""", ask("ads.rewarded", """{"kind":"photo"}"""))
            assertEquals(2, startedEvents())
        } finally {
            backend.stop(0)
        }
    }

    @Test
    @Config(shadows = [ShadowSkippingUser::class], instrumentedPackages = ["com.unity3d.ads"])
    fun skippedAdIsNotRewardedAndIsReloaded() {
        ShadowSkippingUser.loads = 0
        Replies(200 to """{"needed":true,"token":"t"}""").use {
            assertEquals("""{"rewarded":false,"status":"skipped","test":true,"skipped":true}""", ask("ads.rewarded", """{"kind":"video"}"""))
        }
        assertEquals(1, startedEvents())
        // The shown ad is gone: the forced reload loads a new one.
        assertEquals(2, ShadowSkippingUser.loads)
    }

    @Test
    fun rewardedWithoutAnAd() {
        val video = """{"kind":"video"}"""
        Replies(200 to """{"needed":false}""").use {
            assertEquals("""{"rewarded":true,"status":"completed","test":true,"banked":true}""", ask("ads.rewarded", video))
        }
        BridgeApi.baseUrl = "http://127.0.0.1:1/"
        assertEquals("""{"rewarded":false,"status":"unavailable","test":true,"reason":"network"}""", ask("ads.rewarded", video))
        // A second call while the first waits for the backend.
        Replies(200 to """{"needed":true,"token":"t"}""", 200 to """{"rewarded":true}""", delayMs = 300).use {
            val first = """{"id":${++id},"action":"ads.rewarded","data":$video}"""
            host.request(first, timeoutMs = 0)
            assertEquals("""{"rewarded":false,"status":"unavailable","test":true,"reason":"busy"}""", ask("ads.rewarded", video))
            assertTrue(host.awaitReply("${id - 1}")!!.endsWith("""{"rewarded":true,"status":"completed","test":true})"""))
        }
        // Not ready: the last failure, or "timeout" when none was recorded.
        AdManager.state = AdState.FAILED
        AdManager.isLoaded = false
        AdManager.lastInitTime = System.currentTimeMillis()
        AdManager.lastFailure = "init: offline"
        Replies(200 to """{"needed":true,"token":"t"}""", 200 to """{"needed":true,"token":"t"}""").use {
            assertEquals("""{"rewarded":false,"status":"unavailable","test":true,"reason":"init: offline"}""", ask("ads.rewarded", video))
            AdManager.lastFailure = null
            assertEquals("""{"rewarded":false,"status":"unavailable","test":true,"reason":"timeout"}""", ask("ads.rewarded", video))
        }
    }

    @Test
    fun signInIsNotThereYet() {
        assertEquals("!La connexion Google arrive bientôt", ask("auth.google"))
        assertEquals("!La connexion Google arrive bientôt", ask("auth.apple"))
    }
}
