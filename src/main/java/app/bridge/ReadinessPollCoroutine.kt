package app.bridge

import kotlin.jvm.internal.Ref

internal class ReadinessPollCoroutine(
    private val timeoutMs: Long,
    private val deadlineMs: Long,
    private val flag: Ref.BooleanRef
) {
    // Returns 1 when showing, 0 to stop polling, -1 to keep polling.
    operator fun invoke(): Int {
        if (RewardedAdManager.isShowing) return 1
        // Stops on failure, on a finished load at or past timeoutMs, or past the deadline.
        val shouldStop = RewardedAdManager.state == AdState.FAILED ||
            RewardedAdManager.lastLoadTime >= timeoutMs && !RewardedAdManager.isLoading ||
            System.currentTimeMillis() >= deadlineMs
        if (shouldStop) return 0
        if (RewardedAdManager.state == AdState.READY && !RewardedAdManager.isLoading) {
            // The flag limits this reload to once per poll sequence.
            if (!flag.element) {
                flag.element = true
                RewardedAdManager.loadRewarded(true)
            }
        }
        return -1
    }
}
