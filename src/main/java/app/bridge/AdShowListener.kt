package app.bridge

import app.async.Completion
import app.background.BackgroundTask
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import kotlin.jvm.internal.Ref

/**
 * The SDK callbacks are moved onto the main handler. Start sets the started flag, while
 * failure and completion resume the completion once (guarded by resumed) with a result string.
 * Clicks are ignored.
 */
internal class AdShowListener(private val resumed: Ref.BooleanRef, private val completion: Completion, private val started: Ref.BooleanRef) : IUnityAdsShowListener {
    override fun onUnityAdsShowStart(placementId: String) {
        AdManager.mainHandler.post(BackgroundTask(started, 5))
    }

    override fun onUnityAdsShowClick(placementId: String) {
    }

    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String?) {
        AdManager.mainHandler.post(AdShowFailureRunnable(message, resumed, completion))
    }

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        AdManager.mainHandler.post(AdCompletionRunnable(state, resumed, completion))
    }
}
