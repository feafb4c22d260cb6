/*
 * Coroutine body that answers a pending Flutter MethodChannel call with the error code
 * ALIPAY_SDK_ERROR and the message of the exception captured at construction. create copies the
 * result and exception into a new instance for the given continuation, and invoke creates that
 * instance and runs invokeSuspend immediately with Unit.
 */
package com.example.flirt_ai_app;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AlipaySdkErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final Exception error;

    public AlipaySdkErrorLambda(MethodChannel.Result result, Exception error, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.error = error;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new AlipaySdkErrorLambda(result, error, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        AlipaySdkErrorLambda lambda = (AlipaySdkErrorLambda) create(o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if resumed with a failure, in which case Flutter gets no reply from this
        // lambda.
        ResultKt.throwOnFailure(o);
        String message = error.getMessage();
        // A null exception message is replaced by "Unknown error"; no details object is sent.
        String text = message == null ? "Unknown error" : message;
        result.error("ALIPAY_SDK_ERROR", text, null);
        return Unit.INSTANCE;
    }
}
