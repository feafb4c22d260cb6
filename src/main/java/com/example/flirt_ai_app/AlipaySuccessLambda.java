/*
 * Coroutine body that completes a pending Flutter MethodChannel call successfully with a map
 * captured at construction. create rebuilds the lambda with the same result and map for a new
 * continuation, and invoke creates that instance and runs invokeSuspend immediately with Unit.
 */
package com.example.flirt_ai_app;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class AlipaySuccessLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    /**
     * Declared as Object but always set from a Map in the constructor, which is why create casts
     * it back.
     */
    public final Object data;

    public AlipaySuccessLambda(MethodChannel.Result result, Map map, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.data = map;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new AlipaySuccessLambda(result, (Map) data, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        AlipaySuccessLambda lambda = (AlipaySuccessLambda) create(o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        // The map is passed through as is, with whatever keys and values the caller supplied.
        result.success(data);
        return Unit.INSTANCE;
    }
}
