package app.bridge;

import D2.G3_2;
import R3.Unit;
import U3.Continuation;
import V3.CoroutineSingletons;
import W3.SuspendLambda;
import d4.Function2;

/**
 * Coroutine body that calls AdManager.loadRewarded(false). create always passes arity 2, whatever
 * this constructor was given.
 */
public final class SetFlagLambda extends SuspendLambda implements Function2 {
    public SetFlagLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetFlagLambda(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SetFlagLambda lambda = (SetFlagLambda) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped, so invoke always returns Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        G3_2.b(result);
        AdManager.loadRewarded(false);
        return Unit.INSTANCE;
    }
}
