/*
 * These tests run the keyboard on a real EditText against the backend's test server. The Backend
 * rule gives each test its own server and writes its URL and token into the Flutter preferences
 * first. keyboard(field) starts the service on the field's connection and waits until the config
 * and archives have loaded. tapStyle clicks a grid cell and waits for the field to change, and
 * requests drains the server's recorded requests. The cases check the rendered scenes, styles and
 * archives, reply generation and the request body, the candidates popup, the saved scene, archive
 * choice, theme switching, the key actions and the reload after a login.
 */
package com.example.flirt_ai_app;

import static com.example.flirt_ai_app.KeyboardHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import okhttp3.mockwebserver.RecordedRequest;

/** The keyboard on a field, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardJobsTest {
    /**
     * JUnit runs the rule's before and after around every test, so no server or token carries over
     * between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    private static View styleButton(FlirtAIKeyboardService service, int row, int column) {
        // styleContainer holds rows, and each row is a group of buttons. Six styles fill two rows
        // of three.
        return ((ViewGroup) service.styleContainer.getChildAt(row)).getChildAt(column);
    }

    /** Taps a style and waits until the reply is in the field. */
    private static void tapStyle(FlirtAIKeyboardService service, EditText field, int column) {
        String before = field.getText().toString();
        styleButton(service, 0, column).performClick();
        // The wait ends on any change of text, not on a given value, and it fails after
        // pumpUntil's limit of ten seconds.
        pumpUntil(() -> !field.getText().toString().equals(before));
    }

    private List<RecordedRequest> requests(String pathEnd) throws InterruptedException {
        List<RecordedRequest> found = new ArrayList<>();
        // A zero timeout makes takeRequest return null once the queue is empty. Non-matching
        // requests are consumed and dropped, so a later call sees only newer ones.
        for (RecordedRequest r; (r = backend.standIn.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().contains(pathEnd)) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void keyboardShowsConfigAndArchives() {
        FlirtAIKeyboardService service = keyboard(field(""));

        assertEquals("点击风格生成回复 ✨", service.statusText.getText().toString());
        List<String> scenes = new ArrayList<>();
        // There are six scene slots. With five scenes enabled, the last slot is left with empty
        // text.
        for (int id : new int[]{R.id.scene_0, R.id.scene_1, R.id.scene_2, R.id.scene_3, R.id.scene_4, R.id.scene_5}) {
            scenes.add(view(service, id).getText().toString());
        }
        // The disabled scene is left out; the others follow their order.
        assertEquals(List.of("💫\n安慰", "🙏\n道歉", "💘\n表白", "💕\n调情", "💬\n日常聊天", ""), scenes);
        assertEquals(List.of("🌸 温柔", "💕 甜蜜", "😄 幽默", "👔 成熟", "💋 撩人", "❄️ 高冷"), texts(service.styleContainer));
        // The six styles make two rows, three per row.
        assertEquals(2, service.styleContainer.getChildCount());
        // The temporary entry comes first and carries the check mark as the current choice, and
        // the five archives follow it.
        assertEquals(List.of("🚫", "无档案", "临时聊天·不记录", "✓"), texts(service.archiveListContainer.getChildAt(0)));
        assertEquals(List.of("💗", "小美", "暧昧中"), texts(service.archiveListContainer.getChildAt(1)));
        assertEquals(6, service.archiveListContainer.getChildCount());
        assertEquals(6, service.themeListContainer.getChildCount());
    }

    @Test
    public void styleTapPutsTheBestReplyInTheField() throws Exception {
        EditText field = field("今晚有空吗");
        FlirtAIKeyboardService service = keyboard(field);

        tapStyle(service, field, 1);

        // Candidate 0 is the one written into the field.
        String best = ((KeyboardApiClient.ReplyCandidate) service.replySuggestions.get(0)).getText();
        assertEquals(best, field.getText().toString());
        // The reply is expected to contain the input text and the chosen style's and scene's
        // names.
        assertTrue(best, best.contains("今晚有空吗") && best.contains("甜蜜") && best.contains("安慰"));
        String body = requests("/ai/reply").get(0).getBody().readUtf8();
        // Column 1 sends the style key "sweet", and the default scene, index 0, sends "comfort".
        // With no archive chosen, archive_id is left out of the body.
        assertTrue(body, body.contains("\"scene\":\"comfort\"") && body.contains("\"style\":\"sweet\"") && !body.contains("archive_id"));
        assertEquals("已填入最优回复", service.statusText.getText().toString());
    }

    @Test
    public void candidateFromThePopupReplacesTheField() {
        EditText field = field("在吗");
        FlirtAIKeyboardService service = keyboard(field);
        tapStyle(service, field, 0);

        // Tapping the status text opens the candidates popup, filled from replySuggestions.
        service.statusText.performClick();

        ViewGroup list = (ViewGroup) service.candidatesPopupContainer.getChildAt(0);
        assertEquals(View.VISIBLE, service.candidatesPopupContainer.getVisibility());
        assertEquals(3, list.getChildCount());
        // Tapping the third row puts candidate 2 in the field and closes the popup.
        list.getChildAt(2).performClick();
        assertEquals(((KeyboardApiClient.ReplyCandidate) service.replySuggestions.get(2)).getText(), field.getText().toString());
        assertEquals(View.GONE, service.candidatesPopupContainer.getVisibility());
    }

    @Test
    public void sceneTapIsSavedAndRestoredOnTheNextStart() {
        FlirtAIKeyboardService service = keyboard(field(""));

        // The scene tap saves its index under flutter.last_scene_index and highlights its label.
        view(service, R.id.scene_2).performClick();

        assertEquals(2, prefs().getInt("flutter.last_scene_index", -1));
        assertEquals(Color.parseColor("#FF8AC7"), view(service, R.id.scene_2).getCurrentTextColor());
        // A fresh service reads the saved index back and highlights the same scene.
        FlirtAIKeyboardService next = keyboard(field(""));
        assertEquals(2, next.selectedSceneIndex);
        assertEquals(Color.parseColor("#FF8AC7"), view(next, R.id.scene_2).getCurrentTextColor());
    }

    @Test
    public void archiveChoiceIsSavedShownSentAndNewOpensTheApp() throws Exception {
        EditText field = field("周末见");
        FlirtAIKeyboardService service = keyboard(field);

        view(service, R.id.btnRecordMenu).performClick();
        assertEquals(View.VISIBLE, service.archivePopupContainer.getVisibility());
        // Row 0 is the temporary entry, so row 3 is the third archive, arch_3.
        service.archiveListContainer.getChildAt(3).performClick();

        assertEquals("arch_3", prefs().getString("flutter.current_archive_id", null));
        assertEquals("阿杰", view(service, R.id.current_archive_name).getText().toString());
        assertEquals(View.GONE, service.archivePopupContainer.getVisibility());
        tapStyle(service, field, 0);
        // The chosen archive's id goes out with the next reply request.
        assertTrue(requests("/ai/reply").get(0).getBody().readUtf8().contains("\"archive_id\":\"arch_3\""));

        view(service, R.id.switch_archive).performClick();
        // The new-archive button hides the popup and starts MainActivity from the service.
        view(service, R.id.archive_new_btn).performClick();
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, service.archivePopupContainer.getVisibility());
    }

    @Test
    public void themeChoiceRelabelsTheScenesAndCancelCloses() {
        FlirtAIKeyboardService service = keyboard(field(""));

        view(service, R.id.theme_switch_button).performClick();
        assertEquals(View.VISIBLE, service.themePopupContainer.getVisibility());
        // Choosing theme 3 relabels the scenes and styles without their emoji, changes the switch
        // text, shows a toast and closes the popup.
        service.themeListContainer.getChildAt(3).performClick();

        assertEquals("安慰", view(service, R.id.scene_0).getText().toString());
        assertEquals("温柔", ((TextView) styleButton(service, 0, 0)).getText().toString());
        assertEquals("◼️ 简约黑", view(service, R.id.theme_switch_text).getText().toString());
        assertEquals("已切换到「简约黑」皮肤", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, service.themePopupContainer.getVisibility());

        view(service, R.id.theme_switch_button).performClick();
        view(service, R.id.theme_cancel_btn).performClick();
        assertEquals(View.GONE, service.themePopupContainer.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keysActOnTheField() {
        EditText field = field("你好呀");
        // IME_ACTION_SEND gives the field an editor action, so the send key triggers it instead of
        // typing Enter.
        field.setImeOptions(EditorInfo.IME_ACTION_SEND);
        List<Integer> actions = new ArrayList<>();
        field.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        FlirtAIKeyboardService service = keyboard(field);

        service.rootView.findViewById(R.id.btnBackspace).performClick();
        assertEquals("你好", field.getText().toString());
        service.rootView.findViewById(R.id.send_btn).performClick();
        assertEquals(List.of(EditorInfo.IME_ACTION_SEND), actions);
        // A long click on backspace empties the field entirely.
        service.rootView.findViewById(R.id.btnBackspace).performLongClick();
        assertEquals("", field.getText().toString());

        // The system's side of switching input methods records the call.
        List<String> systemCalls = new ArrayList<>();
        // The internal interface is loaded by name, and the proxy records each method called and
        // completes the call's future with true.
        Class<?> ops = ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        Object system = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[]{ops}, (proxy, method, args) -> {
            systemCalls.add(method.getName());
            ((CompletableFuture<Object>) args[args.length - 1]).complete(true);
            return null;
        });
        // This swaps the service's privileged-operations holder, so the switch reaches the proxy
        // instead of the system.
        Object holder = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mPrivOps"), "mOps");
        ReflectionHelpers.callInstanceMethod(holder, "set", ClassParameter.from(ops, system));
        service.rootView.findViewById(R.id.btnVoice).performClick();
        // The voice key makes exactly one switchToPreviousInputMethod call.
        assertEquals(List.of("switchToPreviousInputMethod"), systemCalls);
    }

    @Test
    public void loginWhileTheKeyboardRunsReloadsItsConfig() {
        // Without a token, the keyboard starts with the not-logged-in status and empty scenes.
        prefs().edit().remove("flutter.auth_token").commit();
        FlirtAIKeyboardService service = startKeyboard(field(""));
        pumpUntil(() -> service.styleContainer != null);
        assertEquals("未登录，请先登录应用后再使用键盘功能", service.statusText.getText().toString());
        assertTrue(service.sceneMap.isEmpty());

        // A login through the channel while the keyboard runs stores the token again.
        call(launchApp(), "onLogin", Map.of("token", "t0k3n"));

        // The wait ends when the reloaded config has filled in the five enabled scenes.
        pumpUntil(() -> service.sceneMap.size() == 5);
        assertEquals("t0k3n", prefs().getString("flutter.auth_token", null));
    }
}
