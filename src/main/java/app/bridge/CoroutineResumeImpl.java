package app.bridge;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of NativeBridge.handleAction. invokeSuspend stores the result and re-enters
 * handleAction with this continuation.
 */
public final class CoroutineResumeImpl extends ContinuationImpl {
    public int state;

    public Object result;

    public final NativeBridge owner;

    public CoroutineResumeImpl(NativeBridge owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.handleAction(null, null, null, this);
    }
}
