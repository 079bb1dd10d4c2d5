/*
 * Carries the state of a suspended BillingManager.queryProductDetails call, including a list, a
 * results list and an iterator that persist across suspensions. Resuming stores the result, flags
 * label and re-enters queryProductDetails with this object.
 */
package app.bridge;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

public final class ListContinuation extends ContinuationImpl {
    public List list;
    public List results;
    public Iterator it;
    public Object result;
    public int label;
    public final BillingManager owner;

    public ListContinuation(BillingManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed after a suspension
        this.label |= Integer.MIN_VALUE;
        return owner.queryProductDetails(null, this);
    }
}
