/*
 * Resumes MainActivity.pickMediaUpTo after a suspension. invokeSuspend stores the resumed value in
 * result and sets the sign bit of label to mark a resume, as the Kotlin coroutine convention does.
 * It then calls the method again with itself as the continuation.
 */
package app.bridge;

import com.floutix.app.MainActivity;

import kotlin.coroutines.Continuation;

public final class ActivityIndexContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int index;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityIndexContinuation(final MainActivity activity, final Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.pickMediaUpTo(0, (Continuation)this);
    }
}
