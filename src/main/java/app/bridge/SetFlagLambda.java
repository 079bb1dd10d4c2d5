/*
 * Runs as a coroutine body that calls AdManager.loadRewarded(false) and returns Unit. The
 * constructor takes an arity, but create always rebuilds the instance with arity 2.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetFlagLambda extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // invokeSuspend's return value is dropped and Unit is returned directly, which matches
        // since invokeSuspend here only returns Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AdManager.loadRewarded(false);
        return Unit.INSTANCE;
    }
}
