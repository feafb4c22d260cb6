/*
 * A Function0 whose result depends only on type; no branch reads or writes shared state.
 */
package com.example.flirt_ai_app;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.PlatformRandomKt;
import kotlin.random.Random;

/** Small value-producing callbacks, selected by {@code type}. */
public final class ValueSupplier implements Function0 {
    public final int type;

    public ValueSupplier(int type) {
        this.type = type;
    }

    /**
     * Cases 0 and 1 only return Unit.
     */
    @Override // Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
            case 1:
                return Unit.INSTANCE;
            case 2:
                // nextInt(2147418112) yields 0 to 2147418111, so the result spans 65536 to
                // 2147483647 (Integer.MAX_VALUE).
                return PlatformRandomKt.asJavaRandom(Random.Default).nextInt(2147418112) + 65536;
            case 3:
                return SharedPreferencesAsyncApi.Companion.k();
            default:
                // Any type above 3 returns this fixed constant.
                return 33554432;
        }
    }
}
