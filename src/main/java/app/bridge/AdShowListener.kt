package app.bridge

import app.async.Completion
import app.background.BackgroundTask
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * The SDK callbacks are moved onto the main handler. Start resumes startContinuation, while
 * failure and completion resume continuation with a result string. Clicks are ignored.
 */
internal class AdShowListener(private val continuation: kotlin.jvm.internal.Ref.BooleanRef, private val completion: Completion, private val startContinuation: kotlin.jvm.internal.Ref.BooleanRef) : IUnityAdsShowListener {
    override fun onUnityAdsShowStart(placementId: String) {
        AdManager.mainHandler.post(BackgroundTask(startContinuation, 5))
    }

    override fun onUnityAdsShowClick(placementId: String) {
    }

    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String?) {
        AdManager.mainHandler.post(AdShowFailureRunnable(message, continuation, completion))
    }

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        AdManager.mainHandler.post(AdCompletionRunnable(state, continuation, completion))
    }
}
