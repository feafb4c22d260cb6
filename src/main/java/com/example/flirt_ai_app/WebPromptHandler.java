package com.example.flirt_ai_app;

import android.webkit.JsPromptResult;

import core.Outcome;
import core.Unit;
import functions.Mapper;
import functions.Producer;
import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;

/**
 * Callbacks selected by type: 0 forwards an Outcome and a follow-up Producer to the main thread;
 * other types delegate to WebChromeClientImpl.j.
 */
public final class WebPromptHandler implements Mapper {
    public final int type;
    public final Object first;
    public final Object second;

    public WebPromptHandler(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // Mapper
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0: {
                FlirtAIKeyboardService flirtAIKeyboardService = (FlirtAIKeyboardService) this.first;
                Producer callback = (Producer) this.second;
                Outcome result = new Outcome(obj);
                // For type 0, first must be the service and second a Producer, or the casts above
                // fail.
                flirtAIKeyboardService.mainHandler.post(
                        new androidx.fragment.app.d_2(result, flirtAIKeyboardService, callback, 2));
                return Unit.INSTANCE;
            }
            default:
                return WebChromeClientProxyApi.WebChromeClientImpl.j(
                        (WebChromeClientProxyApi.WebChromeClientImpl) this.first, (JsPromptResult) this.second,
                        (ResultCompat) obj);
        }
    }
}
