/*
 * Coroutine body that hands an Alipay payment outcome back to Flutter as a successful
 * MethodChannel result. It builds a map with the keys resultStatus, result, memo and trade_no from
 * the strings captured at construction, so failed or cancelled payments also arrive through
 * success and Flutter must read resultStatus to tell them apart. create copies the captured values
 * into a new instance for the given continuation and invoke runs that instance at once with Unit.
 */
package com.example.flirt_ai_app;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class PaymentResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final String resultStatus;
    public final String resultData;
    public final String memo;
    public final String tradeNo;
    public final MainActivity activity;

    public PaymentResultLambda(MethodChannel.Result result, String resultStatus, String resultData, String memo, String tradeNo, MainActivity activity, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.resultStatus = resultStatus;
        this.resultData = resultData;
        this.memo = memo;
        this.tradeNo = tradeNo;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        String tradeNo = this.tradeNo;
        MainActivity activity = this.activity;
        return new PaymentResultLambda(result, resultStatus, resultData, memo, tradeNo, activity, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        PaymentResultLambda lambda = (PaymentResultLambda) create(o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        String resultStatus;
        Pair statusPair = new Pair("resultStatus", resultStatus = this.resultStatus);
        Pair resultPair = new Pair("result", this.resultData);
        // Only an empty memo is replaced; a non-empty memo is passed through unchanged whatever
        // the status.
        CharSequence memo = this.memo;
        // fall back to a description of the Alipay status code when no memo was returned
        if (memo.length() == 0) {
            // Matching is on the exact status string; e.g. resultStatus "6001" with an empty memo
            // gets the 6001 text, while a code not listed here, such as "1234", gets the default
            // text.
            switch (resultStatus) {
                case "4000":
                    memo = "订单支付失败";
                    break;
                case "5000":
                    memo = "重复请求";
                    break;
                case "6001":
                    memo = "用户中途取消";
                    break;
                case "6002":
                    memo = "网络连接出错";
                    break;
                case "6004":
                    memo = "支付结果未知（有可能已经支付成功），请查询商户订单状态";
                    break;
                case "8000":
                    memo = "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单状态";
                    break;
                case "9000":
                    memo = "订单支付成功";
                    break;
                default:
                    memo = "未知状态";
                    break;
            }
        }
        // All four keys are always present; result and trade_no carry the captured strings
        // unchanged.
        Map map = MapsKt.mapOf(statusPair, resultPair, new Pair("memo", memo), new Pair("trade_no", tradeNo));
        result.success(map);
        return Unit.INSTANCE;
    }
}
