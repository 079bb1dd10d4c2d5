package app.bridge;

import W3.ContinuationImpl;

/**
 * Suspended state of ActionDispatcher.dispatch. invokeSuspend stores the result and re-enters
 * dispatch with this continuation.
 */
public final class CoroutineResumeImpl extends ContinuationImpl {
    public int state;

    public Object result;

    public final ActionDispatcher owner;

    public CoroutineResumeImpl(ActionDispatcher owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws ActionException {
        this.result = result;
        // the sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.dispatch(null, null, null, this);
    }
}
