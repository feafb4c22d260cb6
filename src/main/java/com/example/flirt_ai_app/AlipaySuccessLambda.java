package com.example.flirt_ai_app;

import core.Unit;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Passes the map to Flutter unchanged as a successful result.
 */
public final class AlipaySuccessLambda extends F1.h_2 implements M1.p_2 {
    public final MethodChannel.Result result;
    public final Object data;

    public AlipaySuccessLambda(MethodChannel.Result result, Map map, D1.d_2 completion) {
        super(2, completion);
        this.result = result;
        this.data = map;
    }

    @Override
    public final D1.d_2 create(Object o, D1.d_2 completion) {
        // The copy keeps the same map, so every run reports identical data.
        return new AlipaySuccessLambda(result, (Map) data, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        AlipaySuccessLambda lambda = (AlipaySuccessLambda) create((W1.u_2) o, (D1.d_2) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        E1.a suspended = E1.a.COROUTINE_SUSPENDED;
        C0.b_2.n(o);
        result.success(data);
        return Unit.INSTANCE;
    }
}
