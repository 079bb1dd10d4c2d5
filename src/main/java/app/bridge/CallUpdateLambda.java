/*
 * Runs as a coroutine body that passes the stored AdConfig to AdManager.initialize and returns
 * Unit. invoke builds a fresh instance through create, which carries the same config, and runs it
 * straight away.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CallUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdConfig target;

    public CallUpdateLambda(AdConfig target, Continuation completion) {
        super(2, completion);
        this.target = target;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CallUpdateLambda(this.target, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallUpdateLambda) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown here, so initialize is reached only when the coroutine
        // resumes normally.
        ResultKt.throwOnFailure(result);
        AdManager.initialize(this.target);
        return Unit.INSTANCE;
    }
}
