/*
 * Suspends the caller until a script evaluation, posted to AdManager's main handler, reports back;
 * EvaluateRunnable receives the continuation plus two flags, and resumeOnce guards against
 * duplicate or late results.
 */
package app.bridge

import app.webview.EvaluateRunnable
import com.floutix.app.MainActivity
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ScriptEvaluator(private val activity: MainActivity) {
    suspend operator fun invoke(): Any? = suspendCancellableCoroutine { cont ->
        val resumed = Ref.BooleanRef()
        val started = Ref.BooleanRef()
        AdManager.mainHandler.post(EvaluateRunnable(activity, started, cont, resumed))
    }

    companion object {
        // Resumes the continuation at most once, and only while it is still active.
        @JvmStatic
        fun resumeOnce(result: String, resumed: Ref.BooleanRef, cont: CancellableContinuation<Any?>) {
             // The flag turns later calls into no-ops, so a second result never resumes the same
             // continuation twice.
             if (!resumed.element) {
             resumed.element = true
             if (cont.isActive) cont.resume(result)
             }
        }
    }
}
