/*
 * Resumes AdManager.claimReward after a suspension. invokeSuspend stores the resumed value in
 * result and sets the sign bit of label to mark a resume, as the Kotlin coroutine convention does.
 * It then calls claimReward again with itself as the continuation.
 */
package app.bridge;

import kotlin.coroutines.Continuation;

public final class SessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String savedText;
    public int savedFirst;
    public int savedSecond;
    public int savedThird;
    public Object result;
    public int label;
    public final AdManager manager;

    public SessionContinuation(final AdManager manager, final Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.manager.claimReward((String)null, (Continuation)this);
    }
}
