/*
 * Click handler for one scene button in the keyboard service: it makes its scene the selected one,
 * saves the index in shared preferences, then refreshes the scene highlight and the style list.
 */
package com.example.flirt_ai_app;

import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SceneClickListener implements View.OnClickListener {
    public final FlirtAIKeyboardService service;
    public final int sceneIndex;

    public SceneClickListener(FlirtAIKeyboardService service, int sceneIndex) {
        this.service = service;
        this.sceneIndex = sceneIndex;
    }

    @Override
    public final void onClick(View view) {
        FlirtAIKeyboardService service = this.service;
        int selected = service.selectedSceneIndex;
        int index = this.sceneIndex;
        // Clicking the scene that is already selected does nothing, so nothing is saved or
        // redrawn.
        if (index == selected) {
            return;
        }
        service.selectedSceneIndex = index;
        // The new index is stored under flutter.last_scene_index using apply, which writes
        // asynchronously.
        Object prefs = service.preferences.getValue();
        Intrinsics.checkNotNullExpressionValue(prefs, "getValue(...)");
        ((SharedPreferences) prefs).edit().putInt("flutter.last_scene_index", service.selectedSceneIndex).apply();
        service.updateSceneSelection();
        service.renderStyleList();
    }
}
