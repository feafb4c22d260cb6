package com.example.flirt_ai_app;

import core.Unit;
import common.KeyValuePair;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Coroutine body that sends an Alipay payment result to Flutter as a map with resultStatus,
 * result, memo and trade_no.
 */
public final class PaymentResultLambda extends F1.h_2 implements M1.p_2 {
    public final MethodChannel.Result result;
    public final String resultStatus;
    public final String resultData;
    public final String memo;
    public final String tradeNo;
    public final MainActivity activity;

    public PaymentResultLambda(MethodChannel.Result result, String resultStatus, String resultData, String memo, String tradeNo, MainActivity activity, D1.d_2 completion) {
        super(2, completion);
        this.result = result;
        this.resultStatus = resultStatus;
        this.resultData = resultData;
        this.memo = memo;
        this.tradeNo = tradeNo;
        this.activity = activity;
    }

    @Override
    public final D1.d_2 create(Object o, D1.d_2 completion) {
        String tradeNo = this.tradeNo;
        MainActivity activity = this.activity;
        return new PaymentResultLambda(result, resultStatus, resultData, memo, tradeNo, activity, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        PaymentResultLambda lambda = (PaymentResultLambda) create((W1.u_2) o, (D1.d_2) o1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        E1.a suspended = E1.a.COROUTINE_SUSPENDED;
        C0.b_2.n(o);
        String resultStatus;
        KeyValuePair statusPair = new KeyValuePair("resultStatus", resultStatus = this.resultStatus);
        KeyValuePair resultPair = new KeyValuePair("result", this.resultData);
        CharSequence memo = this.memo;
        // fall back to a description of the Alipay status code when no memo was returned
        if (memo.length() == 0) {
            int initialState = MainActivity.INITIAL_STATE;
            activity.getClass();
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
        Map map = B1.u_2.o(statusPair, resultPair, new KeyValuePair("memo", memo), new KeyValuePair("trade_no", tradeNo));
        result.success(map);
        return Unit.INSTANCE;
    }
}
