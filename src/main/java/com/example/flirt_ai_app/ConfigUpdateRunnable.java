/*
 * Runs once a keyboard config request has finished and applies its result to the service. On
 * success it copies only the enabled scenes and styles into new insertion-ordered maps and swaps
 * them into sceneMap and styleMap wholesale, so stale entries never mix with new ones. On failure
 * it logs the exception and puts its message in the status with loading off, leaving the previous
 * maps in place. Either way the callback runs last, after the maps or the status have changed.
 */
package com.example.flirt_ai_app;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import core.Failure;
import core.Outcome;
import kotlin.jvm.functions.Function0;

/**
 * Applies the keyboard config on the main thread, then runs the callback. KeyboardApiClient
 * hands on every scene and style; only the enabled ones are kept.
 */
public final class ConfigUpdateRunnable implements Runnable {
    public final Outcome result;
    public final FlirtAIKeyboardService service;
    public final Function0 callback;
    public final int kind;

    public ConfigUpdateRunnable(Outcome result, FlirtAIKeyboardService service, Function0 callback, int kind) {
        this.result = result;
        this.service = service;
        this.callback = callback;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FlirtAIKeyboardService service = this.service;
        Object value = this.result.value;
        // The result's value is either the config response or a Failure marker, and the check
        // picks the branch.
        if (!(value instanceof Failure)) {
            KeyboardApiClient.KeyboardConfigResponse config = (KeyboardApiClient.KeyboardConfigResponse) value;
            // A LinkedHashMap keeps the order in which getScenes() iterates its entries. Each
            // disabled entry is dropped, so six scenes with one disabled give a map of five.
            Map<String, KeyboardApiClient.SceneConfig> scenes = new LinkedHashMap<>();
            for (Map.Entry<String, KeyboardApiClient.SceneConfig> entry : config.getScenes().entrySet()) {
                if (entry.getValue().getEnabled()) {
                    scenes.put(entry.getKey(), entry.getValue());
                }
            }
            Map<String, KeyboardApiClient.StyleConfig> styles = new LinkedHashMap<>();
            for (Map.Entry<String, KeyboardApiClient.StyleConfig> entry : config.getStyles().entrySet()) {
                if (entry.getValue().getEnabled()) {
                    styles.put(entry.getKey(), entry.getValue());
                }
            }
            // Both fields get new maps instead of edited ones, so a failed load, which skips this,
            // keeps the last good config.
            service.sceneMap = scenes;
            service.styleMap = styles;
        } else {
            Throwable error = Outcome.exceptionOf(value);
            // The message can be null when the exception carries none, and that null is what
            // reaches both the log and the status.
            String message = error != null ? error.getMessage() : null;
            Log.e("FlirtAIKeyboard", "\u52a0\u8f7d\u952e\u76d8\u914d\u7f6e\u5931\u8d25: " + message, error);
            service.setLoading(message, false);
        }
        // The callback runs in both branches, so a caller waiting on it continues after an error
        // too.
        this.callback.invoke();
    }
}
