/*
 * Resumes the pending completion once with the SDK failure message, or "show failed" when none is
 * given.
 */
package app.bridge

import app.async.Completion
import kotlin.jvm.internal.Ref

internal class AdShowFailureRunnable(private val message: String?, private val resumed: Ref.BooleanRef, private val completion: Completion) : Runnable {
    override fun run() {
        ScriptEvaluator.resumeOnce(message ?: "show failed", resumed, completion)
    }
}
