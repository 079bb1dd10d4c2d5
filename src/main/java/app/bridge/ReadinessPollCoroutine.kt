package app.bridge

import kotlin.jvm.internal.Ref

internal class ReadinessPollCoroutine(
    private val sinceMs: Long,
    private val deadlineMs: Long,
    private val reloadRequested: Ref.BooleanRef
) {
    // Returns 1 when loaded, 0 to stop polling, -1 to keep polling.
    operator fun invoke(): Int {
        if (AdManager.isLoaded) return 1
        // Stops on failure, on a load that failed at or after sinceMs, or past the deadline.
        val shouldStop = AdManager.state == AdState.FAILED ||
            AdManager.lastLoadFailureTime >= sinceMs && !AdManager.isLoading ||
            System.currentTimeMillis() >= deadlineMs
        if (shouldStop) return 0
        if (AdManager.state == AdState.READY && !AdManager.isLoading) {
            // reloadRequested limits this reload to once per poll sequence.
            if (!reloadRequested.element) {
                reloadRequested.element = true
                AdManager.loadRewarded(true)
            }
        }
        return -1
    }
}
