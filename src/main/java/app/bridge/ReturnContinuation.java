/*
 * Holds the state of a suspended AdManager.awaitShowResult call. invokeSuspend stores the result,
 * sets the sign bit of state, and re-enters awaitShowResult with a null first argument and this
 * object.
 */
package app.bridge;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReturnContinuation extends ContinuationImpl {
    public int state;

    public Object result;

    public final AdManager owner;

    public ReturnContinuation(AdManager adManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = adManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.awaitShowResult(null, this);
    }
}
