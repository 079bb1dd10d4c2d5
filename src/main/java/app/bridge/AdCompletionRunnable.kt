package app.bridge

import app.async.Completion
import com.unity3d.ads.UnityAds

/**
 * Only COMPLETED reports "completed". Every other completion state reports "skipped".
 */
internal class AdCompletionRunnable(private val completionState: UnityAds.UnityAdsShowCompletionState, private val continuation: kotlin.jvm.internal.Ref.BooleanRef, private val completion: Completion) : Runnable {
    override fun run() {
        ScriptEvaluator.resumeOnce(
            (if (completionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) "completed" else "skipped"),
            continuation,
            completion,
        )
    }
}
