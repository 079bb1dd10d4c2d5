/*
 * Resumes MainActivity.pickMediaItems after a suspension. invokeSuspend stores the resumed value
 * in result and sets the sign bit of label to mark a resume, as the Kotlin coroutine convention
 * does. It then re-enters the method with itself as the continuation.
 */
package app.bridge;

import com.floutix.app.MainActivity;

import kotlin.coroutines.Continuation;

public final class ActivityStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityStateContinuation(final MainActivity activity, final Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.pickMediaItems(false, (Continuation)this);
    }
}
