package com.example.flirt_ai_app;

import core.Unit;
import io.flutter.plugin.common.MethodChannel;

/**
 * Reports an Alipay SDK failure to Flutter. A null message becomes "Unknown error", and no details
 * are sent.
 */
public final class AlipaySdkErrorLambda extends F1.h_2 implements M1.p_2 {
    public final MethodChannel.Result result;
    public final Exception error;

    public AlipaySdkErrorLambda(MethodChannel.Result result, Exception error, D1.d_2 completion) {
        super(2, completion);
        this.result = result;
        this.error = error;
    }

    @Override
    public final D1.d_2 create(Object o, D1.d_2 completion) {
        return new AlipaySdkErrorLambda(result, error, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        AlipaySdkErrorLambda lambda = (AlipaySdkErrorLambda) create((W1.u_2) o, (D1.d_2) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        E1.a suspended = E1.a.COROUTINE_SUSPENDED;
        C0.b_2.n(o);
        String message = error.getMessage();
        String text = message == null ? "Unknown error" : message;
        // The code differs from AlipayErrorLambda's "ALIPAY_ERROR", so Dart can tell the two
        // failures apart.
        result.error("ALIPAY_SDK_ERROR", text, null);
        return Unit.INSTANCE;
    }
}
