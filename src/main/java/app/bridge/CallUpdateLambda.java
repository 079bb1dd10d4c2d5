package app.bridge;

import D2.G3_2;
import R3.Unit;
import U3.Continuation;
import V3.CoroutineSingletons;
import W3.SuspendLambda;
import d4.Function2;

/**
 * Coroutine body that passes the captured AdConfig to AdManager.initialize. It never suspends and
 * always returns Unit.
 */
public final class CallUpdateLambda extends SuspendLambda implements Function2 {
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
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        G3_2.b(result);
        AdManager manager = AdManager.INSTANCE;
        AdManager.initialize(this.target);
        return Unit.INSTANCE;
    }
}
