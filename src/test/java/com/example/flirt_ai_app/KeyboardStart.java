package com.example.flirt_ai_app;

import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * The start example, not part of the test suite: the backend stand-in, the app logged in over its
 * channel, and the keyboard on a field, printing what the keyboard shows. Run it with
 * mvn -q test -Dtest=KeyboardStart
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStart {
    @Test
    public void start() throws Exception {
        try (BackendStandIn backend = new BackendStandIn("demo-token")) {
            KeyboardHarness.prefs().edit().putString("flutter.api_base_url", backend.baseUrl()).commit();
            MainActivity app = KeyboardHarness.launchApp();
            KeyboardHarness.call(app, "onLogin", Map.of("token", "demo-token"));
            EditText field = KeyboardHarness.field("");
            FlirtAIKeyboardService keyboard = KeyboardHarness.keyboard(field);

            System.out.println("backend:  " + backend.baseUrl());
            System.out.println("status:   " + keyboard.statusText.getText());
            System.out.println("scenes:   " + String.join(" | ", keyboard.getSceneLabels()).replace("\n", " "));
            ViewGroup styles = keyboard.styleContainer;
            for (int i = 0; i < styles.getChildCount(); i++) {
                System.out.println("styles:   " + KeyboardHarness.texts(styles.getChildAt(i)));
            }
            for (int i = 0; i < keyboard.archiveListContainer.getChildCount(); i++) {
                System.out.println("archive:  " + KeyboardHarness.texts(keyboard.archiveListContainer.getChildAt(i)));
            }
            for (int i = 0; i < keyboard.themeListContainer.getChildCount(); i++) {
                System.out.println("theme:    " + KeyboardHarness.texts(keyboard.themeListContainer.getChildAt(i)));
            }
        }
    }
}
