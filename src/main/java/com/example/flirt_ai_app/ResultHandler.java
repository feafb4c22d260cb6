/*
 * Receives a raw asynchronous result, wraps it in an Outcome and posts a ResultUpdateRunnable to
 * the service's mainHandler, so the UI work runs on the main thread rather than the caller's. Type
 * 0 selects the archive-list handling; every other type selects the reply handling
 * (ResultUpdateRunnable type 1).
 */
package com.example.flirt_ai_app;

import core.Outcome;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {
    public final int type;
    public final FlirtAIKeyboardService service;

    public ResultHandler(FlirtAIKeyboardService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        Outcome result = new Outcome(obj);
        switch (this.type) {
            case 0: {
                FlirtAIKeyboardService service = this.service;
                service.mainHandler.post(new ResultUpdateRunnable(result, service, 0));
                break;
            }
            default: {
                FlirtAIKeyboardService service = this.service;
                service.mainHandler.post(new ResultUpdateRunnable(result, service, 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
