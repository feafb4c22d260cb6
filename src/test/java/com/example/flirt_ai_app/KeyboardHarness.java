package com.example.flirt_ai_app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.BackendStandIn;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The hosts' part: Android's, the Flutter side's and the field the keyboard types into. */
final class KeyboardHarness {
    private KeyboardHarness() {
    }

    /** The backend stand-in for a test, its URL and token stored as the Flutter side does. */
    static final class Backend extends ExternalResource {
        BackendStandIn standIn;

        @Override
        protected void before() throws IOException {
            standIn = new BackendStandIn("t0k3n");
            prefs().edit().putString("flutter.api_base_url", standIn.baseUrl()).putString("flutter.auth_token", "t0k3n").commit();
        }

        @Override
        protected void after() {
            try {
                standIn.close();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The keyboard on the field, once its config and archives have arrived. */
    static FlirtAIKeyboardService keyboard(EditText field) {
        FlirtAIKeyboardService service = startKeyboard(field);
        awaitLoaded(service);
        return service;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /** What the Dart side sees of a call: the success value, or "error:CODE" and the message. */
    static final class Answer implements MethodChannel.Result {
        Object value;
        boolean answered;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            value = "error:" + errorCode + ":" + errorMessage;
            answered = true;
        }

        @Override
        public void notImplemented() {
            value = "notImplemented";
            answered = true;
        }
    }

    /** Delivers a call over MainActivity's channel, as the Dart side does, and waits for its answer. */
    static Object call(MainActivity activity, String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        activity.getFlutterEngine().getDartExecutor().deliver(MainActivity.CHANNEL, new MethodCall(method, arguments), answer);
        pumpUntil(() -> answer.answered);
        return answer.value;
    }

    static MainActivity launchApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Creates the keyboard as Android does, started on the field's input connection, with its input view. */
    static FlirtAIKeyboardService startKeyboard(EditText field) {
        FlirtAIKeyboardService service = Robolectric.buildService(FlirtAIKeyboardService.class).create().get();
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(service, "doStartInput", ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
        service.onCreateInputView();
        return service;
    }

    static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setSingleLine(true);
        field.setText(text);
        field.setSelection(text.length());
        return field;
    }

    /** Runs the main looper, 50 ms at a time, until the condition holds (ten seconds at most). */
    static void pumpUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting on the main looper");
        }
    }

    /** Waits until the config and the archives have arrived. */
    static void awaitLoaded(FlirtAIKeyboardService service) {
        pumpUntil(() -> service.styleContainer != null && service.lastArchiveLoadTime > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static TextView view(FlirtAIKeyboardService service, int id) {
        return (TextView) service.rootView.findViewById(id);
    }

    /** The texts of the TextViews below a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
