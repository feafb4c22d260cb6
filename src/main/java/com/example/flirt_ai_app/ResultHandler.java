package com.example.flirt_ai_app;

import core.Outcome;
import core.Unit;
import functions.Mapper;

/**
 * Hands an Outcome to the main thread: type 0 posts the archive-list update, any other type the AI
 * reply update.
 */
public final class ResultHandler implements Mapper {
    public final int type;
    public final FlirtAIKeyboardService service;

    public ResultHandler(FlirtAIKeyboardService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override // Mapper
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
        // Always returns Unit; the Outcome itself is handled only by ResultUpdateRunnable.
        return Unit.INSTANCE;
    }
}
