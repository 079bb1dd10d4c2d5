/*
 * Saves a suspended BillingManager.purchase call's state: its arguments, the resumed result and
 * the label. Resuming stores the result, flags label and re-enters purchase with this object so it
 * continues from there.
 */
package app.bridge;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BlurContinuation extends ContinuationImpl {
    public Object firstArg;
    public String firstString;
    public String secondString;
    public Object result;
    public int label;
    public final BillingManager owner;

    public BlurContinuation(BillingManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed after a suspension
        this.label |= Integer.MIN_VALUE;
        return owner.purchase(null, null, null, this);
    }
}
