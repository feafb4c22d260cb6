package com.example.flirt_ai_app;

import core.Unit;
import functions.Producer;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import random.Randoms;

/** Small value-producing callbacks, selected by {@code type}. */
public final class ValueSupplier implements Producer {
    public final int type;

    public ValueSupplier(int type) {
        this.type = type;
    }

    /**
     * Cases 0 and 1 only read a static field and return Unit.
     */
    @Override // Producer
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                int i = FlirtAIKeyboardService.DEFAULT_INDEX;
                return Unit.INSTANCE;
            }
            case 1: {
                int marker = MainActivity.INITIAL_STATE;
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 2:
                // nextInt(2147418112) yields 0..2147418111, so the result spans 65536..2147483647
                // (Integer.MAX_VALUE) and never overflows.
                return Randoms.DEFAULT.javaRandom().nextInt(2147418112) + 65536;
            case 3:
                return SharedPreferencesAsyncApi.Companion.k();
            default:
                return 33554432;
        }
    }
}
