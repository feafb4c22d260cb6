package com.example.flirt_ai_app;

import android.webkit.JsPromptResult;

import core.Outcome;
import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks selected by type: 0 forwards an Outcome and a follow-up Function0 to the main thread;
 * other types delegate to WebChromeClientImpl.j.
 */
public final class WebPromptHandler implements Function1 {
    public final int type;
    public final Object first;
    public final Object second;

    public WebPromptHandler(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0: {
                FlirtAIKeyboardService flirtAIKeyboardService = (FlirtAIKeyboardService) this.first;
                Function0 callback = (Function0) this.second;
                Outcome result = new Outcome(obj);
                // For type 0, first must be the service and second a Function0, or the casts above
                // fail.
                flirtAIKeyboardService.mainHandler.post(
                        new ConfigUpdateRunnable(result, flirtAIKeyboardService, callback, 2));
                return Unit.INSTANCE;
            }
            default:
                return WebChromeClientProxyApi.WebChromeClientImpl.j(
                        (WebChromeClientProxyApi.WebChromeClientImpl) this.first, (JsPromptResult) this.second,
                        (ResultCompat) obj);
        }
    }
}
