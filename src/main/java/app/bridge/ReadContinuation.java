/*
 * Keeps the state of a suspended BillingManager.handleBillingResult call: one saved string plus
 * result and label. Resuming stores the result, flags label and calls handleBillingResult again
 * with this object.
 */
package app.bridge;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public String text;
    public Object result;
    public int label;
    public final BillingManager owner;

    public ReadContinuation(BillingManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed after a suspension
        this.label |= Integer.MIN_VALUE;
        return owner.handleBillingResult(null, null, this);
    }
}
