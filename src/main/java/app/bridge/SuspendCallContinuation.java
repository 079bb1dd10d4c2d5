/*
 * Holds the state of a suspended AdManager.showRewarded call. key, data and timestamp are not set
 * in this class. invokeSuspend stores the result, sets the sign bit of state, and re-enters
 * showRewarded with two nulls and this object.
 */
package app.bridge;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class SuspendCallContinuation extends ContinuationImpl {
    public int state;

    public Object result;

    public String key;

    public Object data;

    public long timestamp;

    public final AdManager owner;

    public SuspendCallContinuation(AdManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.showRewarded(null, null, this);
    }
}
