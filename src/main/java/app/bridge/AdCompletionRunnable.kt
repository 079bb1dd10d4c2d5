/*
 * Runs on the main handler and resumes the pending completion once, passing "completed" when the
 * ad finished and "skipped" for any other completion state.
 */
package app.bridge

import app.async.Completion
import com.unity3d.ads.UnityAds
import kotlin.jvm.internal.Ref

internal class AdCompletionRunnable(private val completionState: UnityAds.UnityAdsShowCompletionState, private val resumed: Ref.BooleanRef, private val completion: Completion) : Runnable {
    override fun run() {
        ScriptEvaluator.resumeOnce(
            if (completionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) "completed" else "skipped",
            resumed,
            completion,
        )
    }
}
