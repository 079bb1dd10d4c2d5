package app.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.floutix.app.MainActivity
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.util.Locale

// Unity Ads readiness, load, show and reward-claim orchestration.
object AdManager {
  // --- state singleton ---
  lateinit var appContext: Context
  @JvmField
  var state = AdState.IDLE
  @JvmField
  var isLoading = false
  @JvmField
  var isLoaded = false
  @Volatile
  var isBusy = false
  @JvmField
  var lastLoadFailureTime = 0L
  @JvmField
  var lastInitTime = 0L
  // Last failure reason, reported when the ad never becomes ready.
  @JvmField
  var lastFailure: String? = null
  // Test flag passed to the last UnityAds.initialize call.
  var testOverride: Boolean? = null
  @JvmField
  val mainHandler = Handler(Looper.getMainLooper())

  // Country codes treated as GDPR regions. If the device or profile country is in
  // any of these we deny gdpr.consent; outside them we grant it.
  val gdprCountries = setOf(
    "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
    "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
    "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH", "CA",
    // Overseas territories and Crown dependencies
    "GF", "GP", "MQ", "RE", "YT", "MF", "AX", "GI", "GG", "JE", "IM",
  )

  @JvmStatic
  fun applyConsent(config: AdConfig) {
    // Any failure while writing consent is swallowed, so initialization still goes ahead.
    runCatching {
      // Resolve the country at the moment of init from the device Locale.
      val countryNow = Locale.getDefault().country.uppercase()
      // The device locale is checked before the profile country, and the first one found in
      // gdprCountries wins. For example, a device locale of "US" with a profile country of "DE"
      // resolves to "DE", so consent is denied. If neither is in the set, the result is null and
      // consent is granted.
      val effectiveCountry =
        listOf(countryNow.takeIf { it.isNotEmpty() }, config.country)
          .filterNotNull()
          .firstOrNull { gdprCountries.contains(it) }
      // GDPR opt-in: true outside GDPR, false inside.
      val isGdpr = effectiveCountry != null
      MetaData(appContext).apply {
        set("gdpr.consent", !isGdpr)
        commit()
      }
      // Explicit privacy.consent.
      MetaData(appContext).apply {
        set("privacy.consent", true)
        commit()
      }
      // Non-behavioral ads when the user is recorded as not adult.
      MetaData(appContext).apply {
        set("user.nonbehavioral", config.adult == false)
        commit()
      }
    }
  }

  // Initializes the SDK unless it is running or ready.
  @JvmStatic
  fun initialize(config: AdConfig) {
    when (state) {
      // When already ready, only the throttled load runs and init is skipped.
      AdState.READY -> { loadRewarded(false); return }
      AdState.RUNNING -> return
      // After a failure, retry init at most once a minute.
      AdState.FAILED -> if (System.currentTimeMillis() - lastInitTime < 60_000L) return
      else -> {}
    }
    testOverride = config.test
    applyConsent(config)
    // RUNNING is set before the SDK call, so repeated calls return early until the listener
    // changes the state.
    state = AdState.RUNNING
    UnityAds.initialize(appContext, "YOUR_UNITY_GAME_ID", config.test, InitListener())
  }

  // Parses boolean-like values (true/false, numbers, "1"/"0", "yes"/"no", "on"/"off") to a
  // Boolean. Returns null when unknown so callers apply their own default.
  fun parseBoolean(value: Any?): Boolean? {
    if (value is Boolean) return value
    // Decimals truncate toward zero, so 0.5 parses as false.
    if (value is Number) return value.toInt() != 0
    if (value is String) {
      return when (value.lowercase()) {
        "1", "true", "on", "yes" -> true
        "0", "false", "off", "no" -> false
        else -> null
      }
    }
    return null
  }

  fun buildResult(
    status: String,
    extra: Map<String, Any?> = emptyMap(),
    rewarded: Boolean = true,
  ): MutableMap<String, Any?> {
    // Reports the test flag used at init, falling back to the profile read.
    val test = testOverride ?: readConfig().test
    val result = mutableMapOf<String, Any?>(
      "rewarded" to rewarded,
      "status" to status,
      "test" to test,
    )
    // Skips carry an explicit flag.
    if (status == "skipped") result["skipped"] = true
    // Extra entries are added last, so they override status, rewarded, test and skipped.
    result.putAll(extra)
    return result
  }

  @JvmStatic
  fun loadRewarded(force: Boolean) {
    if (state != AdState.READY || isLoaded || isLoading) return
    val now = System.currentTimeMillis()
    // Without force, a load comes at least 20s after a failed one.
    if (!force && now - lastLoadFailureTime < 20_000) return
    isLoading = true
    UnityAds.load("BP_Rewarded_Android", AdLoadListener())
  }

  // Reads the ad flags (ads, features, config, adult, country) from the stored profile.
  @JvmStatic
  fun readConfig(): AdConfig {
    val raw = KeyValueStore.getValue("profile")
    val profile = when (raw) {
      is JSONObject -> raw
      is String -> runCatching { JSONObject(raw) }.getOrNull()
      else -> null
    } ?: return AdConfig(enabled = false, unlimited = false, test = true, adult = null, country = null)
    val ads = profile.optJSONObject("ads")
    val features = profile.optJSONObject("features")
    val config = profile.optJSONObject("config")
    return AdConfig(
      enabled = parseBoolean(ads?.opt("enabled")) == true,
      unlimited = parseBoolean(features?.opt("unlimited")) == true,
      test = parseBoolean(config?.opt("ads_test")) != false,
      adult = parseBoolean(profile.opt("adult")),
      country = profile.optString("country", "").uppercase().takeIf { it.isNotEmpty() },
    )
  }

  // Claims the reward for a wait token, trying up to 4 times: 425 waits out the
  // server's remaining time, status 0 (network error) retries with backoff.
  suspend fun claimReward(token: String): MutableMap<String, Any?> {
    for (attempt in 0 until 4) {
      val claim = withContext(kotlinx.coroutines.Dispatchers.IO) {
        BridgeApi.request(
          "ads/wait/claim",
          6000,
          JSONObject().put("token", token),
        )
      }
      val status = claim.first
      val body = claim.second
      if (status in 200..299) {
        return if (parseBoolean(body.opt("rewarded")) == true) buildResult("completed")
          else buildResult("completed", mapOf("error" to body.optString("error", "claim")), rewarded = false)
      }
      // 425 = wait not finished yet: honor the server's remaining ms and retry.
      if (status == 425) {
        val remaining = body.optDouble("wait_ms", 1000.0)
        // Remaining wait too long to block on - return instead of stalling.
        if (remaining > 2500) {
          return buildResult("completed", mapOf("wait_ms" to remaining), rewarded = false)
        }
        // Sleeps the server's remaining time plus a 150ms margin. For example, a wait_ms of 1200
        // sleeps 1350ms before the next attempt.
        kotlinx.coroutines.delay(remaining.toLong() + 150)
      } else if (status == 0) {
        // Transient network failure -> retry with backoff.
        kotlinx.coroutines.delay(700L * (attempt + 1))
      } else {
        // Any other status is a final error.
        return buildResult("completed", mapOf("error" to body.optString("error", "claim $status")), rewarded = false)
      }
    }
    // This is reached only when all four attempts got 425 or status 0.
    return buildResult("completed", mapOf("error" to "claim"), rewarded = false)
  }

  // Plays one rewarded ad: asks the backend for a wait token, waits for the ad to be
  // ready, shows it and claims the reward. `kind` selects "video" or "photo".
  // Single-flight: a call while another one is running returns "busy".
  suspend fun showRewarded(
    activity: MainActivity,
    kind: JSONObject,
  ): MutableMap<String, Any?> {
    val startedAt = System.currentTimeMillis()
    val kindName = if (kind.optString("kind") == "video") "video" else "photo"
    // No Unity game id configured -> no ad flow.
    if ("YOUR_UNITY_GAME_ID".isBlank()) {
      return buildResult("unavailable", mapOf("reason" to "sdk"), rewarded = false)
    }
    if (isBusy) return buildResult("unavailable", mapOf("reason" to "busy"), rewarded = false)
    isBusy = true
    try {
      val config = readConfig()
      // Initialize the SDK on the main thread.
      withContext(kotlinx.coroutines.Dispatchers.Main) { initialize(config) }
      // Ask the backend for a wait token.
      val wait = withContext(kotlinx.coroutines.Dispatchers.IO) {
        BridgeApi.request("ads/wait", 3000, JSONObject().put("kind", kindName).put("via", "unity"))
      }
      val waitStatus = wait.first
      val waitBody = wait.second

      // status 0 = network failure.
      if (waitStatus == 0) {
        return buildResult("unavailable", mapOf("reason" to "network"), rewarded = false)
      }
      // No ad needed: rewarded without one.
      if (waitStatus in 200..299 && parseBoolean(waitBody.opt("needed")) == false) {
        return buildResult("completed", mapOf("banked" to true), rewarded = true)
      }
      if (waitStatus !in 200..299) {
        val waitError = waitBody.optString("error")
        return buildResult("unavailable", mapOf("reason" to "wait $waitStatus", "error" to waitError), rewarded = false)
      }
      val token = waitBody.optString("token")
      if (token.isEmpty()) return buildResult("unavailable", mapOf("reason" to "wait"), rewarded = false)
      // Wait for the ad to become ready, at most 4s from the start.
      val readyBudget = 4000

      // The deadline counts from the start of showRewarded, so time spent on init and on the
      // ads/wait request comes out of the 4s. If ads/wait took 3000ms, only about 1000ms is left
      // to become ready.
      if (!pollAdReady(startedAt + readyBudget, startedAt)) {
        val reason = lastFailure ?: "timeout"
        return buildResult("unavailable", mapOf("reason" to reason), rewarded = false)
      }
      val flow = awaitShowResult(activity)
      // The reload is forced after every show outcome, bypassing the 20s throttle. It runs on the
      // main thread like the other SDK calls.
      withContext(kotlinx.coroutines.Dispatchers.Main) { isLoaded = false; loadRewarded(true) }
      if (flow == "completed") return claimReward(token)
      // A skip returns a non-rewarded skip result.
      if (flow == "skipped") {
        return buildResult("skipped", rewarded = false)
      }
      return buildResult("failed", mapOf("error" to flow), rewarded = false)
    } finally {
      // Cleared in finally so every return path and any exception releases the single-flight
      // guard.
      isBusy = false
    }
  }

  // Suspends until the show callback fires, at most 240s; a timeout reports
  // "show timeout".
  suspend fun awaitShowResult(activity: MainActivity): String {
    // A timeout and a null result both end up as "show timeout".
    return withTimeoutOrNull(240_000) {
      ScriptEvaluator(activity)() as String?
    } ?: "show timeout"
  }

  // Runs the ready check on the main thread every 100ms until it reports a result
  // (negative = keep waiting, 1 = ready).
  suspend fun pollAdReady(deadline: Long, since: Long): Boolean {
    val reloadRequested = Ref.BooleanRef()
    while (true) {
      val status = withContext(kotlinx.coroutines.Dispatchers.Main) {
        ReadinessPollCoroutine(since, deadline, reloadRequested)()
      }
      // Any non-negative status ends polling, and only 1 counts as ready.
      if (status >= 0) return status == 1
      kotlinx.coroutines.delay(100)
    }
  }
}
