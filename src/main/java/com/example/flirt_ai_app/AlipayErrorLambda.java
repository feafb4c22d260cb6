/*
 * Coroutine body that fails a pending Flutter MethodChannel call with the error code ALIPAY_ERROR
 * and the captured exception's message. create copies the result and exception into a fresh
 * instance bound to the given continuation, and invoke builds that instance and runs invokeSuspend
 * at once with Unit.
 */
package com.example.flirt_ai_app;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AlipayErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final Exception error;

    public AlipayErrorLambda(MethodChannel.Result result, Exception error, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.error = error;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new AlipayErrorLambda(result, error, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        AlipayErrorLambda lambda = (AlipayErrorLambda) create(o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if the coroutine was resumed with a failure, so no error reply is sent in that
        // case.
        ResultKt.throwOnFailure(o);
        String message = error.getMessage();
        // A null message becomes "Unknown error"; the details argument is always null.
        String text = message == null ? "Unknown error" : message;
        result.error("ALIPAY_ERROR", text, null);
        return Unit.INSTANCE;
    }
}
