/*
 * Checks, under Robolectric, how FlirtAIKeyboardService handles server errors, an empty input
 * field, its five-minute archive cache, stored archive ids, theme-dependent labels and the style
 * grid. Each test builds a keyboard on a text field through the KeyboardHarness helpers and steers
 * it through the shared preferences that the service reads. The Backend rule's server request
 * count shows whether an action reached the network. Replies are triggered by clicking the first
 * style button, and replyToast waits for a new toast so that each assertion sees the answer to its
 * own request.
 */
package com.example.flirt_ai_app;

import static com.example.flirt_ai_app.KeyboardHarness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The rules and error paths that the keyboard's work rests on. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {
    @Rule
    public final Backend backend = new Backend();

    private static View firstStyle(FlirtAIKeyboardService service) {
        // styleContainer holds rows, and each row holds buttons, so this takes the first button of
        // the first row; with styles A to D that is A.
        return ((ViewGroup) service.styleContainer.getChildAt(0)).getChildAt(0);
    }

    /** Taps a style and returns the toast that the answer gives. */
    private static String replyToast(FlirtAIKeyboardService service) {
        // The count is taken before the click, so pumpUntil waits for a toast from this request
        // and does not return on one left over from an earlier case.
        int shown = ShadowToast.shownToastCount();
        firstStyle(service).performClick();
        pumpUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void replyFailuresGiveTheirMessages() throws Exception {
        // The field holds text, so every tap here goes on to send a request, unlike the
        // empty-field test.
        FlirtAIKeyboardService service = keyboard(field("你在干嘛"));
        // LinkedHashMap keeps insertion order, so each enqueued response is answered by the very
        // next tap, and the expected messages stay paired with their responses.
        Map<MockResponse, String> cases = new LinkedHashMap<>();
        cases.put(new MockResponse().setResponseCode(401).setBody("{\"detail\":\"未授权\"}"), "生成失败: 登錄已過期，請重新登錄");
        cases.put(new MockResponse().setResponseCode(500).setBody("{}"), "生成失败: 请求失败: 500");
        cases.put(new MockResponse().setResponseCode(502).setBody("<html>bad gateway"), "生成失败: 请求失败: 502, 响应: <html>bad gateway");
        cases.put(new MockResponse().setBody("{\"code\":40001,\"message\":\"未知的场景或风格\",\"data\":null}"), "生成失败: 未知的场景或风格");
        cases.put(new MockResponse().setBody("{\"code\":50000,\"data\":null}"), "生成失败: API 返回错误 code: 50000");
        cases.put(new MockResponse().setBody("{\"code\":20000,\"data\":{\"request_id\":\"r\",\"candidates\":[]}}"), "未生成回复: 请检查网络连接后重试");
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            // The keyboard already exists at this point, so these cases pass only if the base URL
            // is read for each reply rather than once at creation.
            prefs().edit().putString("flutter.api_base_url", server.url("/api/v1").toString()).commit();
            for (Map.Entry<MockResponse, String> c : cases.entrySet()) {
                server.enqueue(c.getKey());
                assertEquals(c.getValue(), replyToast(service));
            }
            server.enqueue(new MockResponse().setBody("not json"));
            // Only the prefix is fixed, because the rest of the message is the JSON parser's own
            // exception text.
            assertTrue(replyToast(service).startsWith("生成失败: 解析响应失败: "));
            // Along with the toast, the status line also shows a generic retry message after a
            // failure.
            assertEquals("生成失败，请重试", service.statusText.getText().toString());
        }
        // The server is down now.
        String closed = prefs().getString("flutter.api_base_url", null);
        // Closing the server at the end of the try leaves the stored URL pointing at a dead port,
        // and the expected message repeats that URL.
        assertEquals("生成失败: 連接被拒絕，請檢查服務器地址和端口是否正確\n當前 baseUrl: " + closed, replyToast(service));
        // The server is already down, so getting the login message instead of a refused connection
        // shows that the token is checked before any connection is tried.
        prefs().edit().remove("flutter.auth_token").commit();
        assertEquals("生成失败: 請先登錄應用後再使用鍵盤功能", replyToast(service));
    }

    @Test
    public void emptyFieldAsksForTheMessageAndSendsNothing() {
        FlirtAIKeyboardService service = keyboard(field(""));
        // The count is taken after the keyboard is built, so only requests caused by the tap are
        // compared.
        int requests = backend.standIn.server.getRequestCount();

        firstStyle(service).performClick();

        assertEquals("请先输入对方的消息", service.statusText.getText().toString());
        assertEquals(requests, backend.standIn.server.getRequestCount());
    }

    @Test
    public void archivesAreCachedForFiveMinutesUnlessRefreshed() throws InterruptedException {
        FlirtAIKeyboardService service = keyboard(field(""));
        int requests = backend.standIn.server.getRequestCount();

        // The clock is the machine's: the last load is moved back instead.
        service.lastArchiveLoadTime = System.currentTimeMillis() - 299_000;
        // 299 s is inside the five-minute window, so this load must be served from the cache.
        service.loadArchives();
        // The pause gives a wrongly sent asynchronous request time to arrive, so the unchanged
        // count means something.
        Thread.sleep(300);
        assertEquals(requests, backend.standIn.server.getRequestCount());
        // Exactly 300 000 ms already counts as stale: 299 000 ms keeps the cache, and 300 000 ms
        // reloads.
        service.lastArchiveLoadTime = System.currentTimeMillis() - 300_000;
        service.loadArchives();
        pumpUntil(() -> backend.standIn.server.getRequestCount() == requests + 1);

        // The refresh button reloads at once, even though the last load has just finished.
        service.rootView.findViewById(R.id.archive_refresh_btn).performClick();
        pumpUntil(() -> backend.standIn.server.getRequestCount() == requests + 2);
    }

    @Test
    public void storedArchiveIdMatchesWithOrWithoutItsPrefix() {
        prefs().edit().putString("flutter.current_archive_id", "3").commit();
        FlirtAIKeyboardService matched = keyboard(field(""));
        assertEquals("阿杰", view(matched, R.id.current_archive_name).getText().toString());
        assertEquals("阿杰", matched.currentArchiveName);

        prefs().edit().putString("flutter.current_archive_id", "arch_9").commit();
        FlirtAIKeyboardService unmatched = keyboard(field(""));
        assertEquals("无档案", view(unmatched, R.id.current_archive_name).getText().toString());
        assertEquals("无档案", unmatched.currentArchiveName);
    }

    private static KeyboardApiClient.SceneConfig scene(String name, int order) {
        return new KeyboardApiClient.SceneConfig(name, null, true, order);
    }

    private static KeyboardApiClient.StyleConfig style(String name, int order) {
        return new KeyboardApiClient.StyleConfig(name, null, true, order);
    }

    @Test
    public void labelsTakeTheFirstMatchingEmojiOnlyUnderAnEmojiTheme() {
        FlirtAIKeyboardService service = keyboard(field(""));
        // Map.of gives no iteration order, so the expected order comes from the order field: 随便聊
        // (1), 安慰道歉 (2), sweet care (3).
        service.sceneMap = Map.of("a", scene("安慰道歉", 2), "b", scene("随便聊", 1), "c", scene("sweet care", 3));
        service.styleMap = Map.of("x", style("高冷", 1), "y", style("Cold", 2));

        assertEquals(List.of("💫\n随便聊", "💫\n安慰道歉", "💑\nsweet care"), service.getSceneLabels());
        service.renderStyleList();
        // 高冷 gets ❄️ but the English "Cold" gets ✨, so the English word is not matched the same
        // way.
        assertEquals(List.of("❄️ 高冷", "✨ Cold"), texts(service.styleContainer));

        // With theme index 4, both scene and style labels drop their emoji and keep only the name.
        service.selectedThemeIndex = 4;
        assertEquals(List.of("随便聊", "安慰道歉", "sweet care"), service.getSceneLabels());
        service.renderStyleList();
        assertEquals(List.of("高冷", "Cold"), texts(service.styleContainer));
    }

    @Test
    public void styleGridFillsRowsOfThreeAndPadsTheLast() {
        FlirtAIKeyboardService service = keyboard(field(""));
        // With four styles the first row holds A, B and C, and the second holds D plus two padding
        // views.
        service.styleMap = Map.of("a", style("A", 1), "b", style("B", 2), "c", style("C", 3), "d", style("D", 4));

        service.renderStyleList();

        assertEquals(2, service.styleContainer.getChildCount());
        ViewGroup last = (ViewGroup) service.styleContainer.getChildAt(1);
        assertEquals(3, last.getChildCount());
        assertTrue(last.getChildAt(0) instanceof TextView);
        // The padding views are not TextViews, so the last row shows only D's label.
        assertFalse(last.getChildAt(1) instanceof TextView);
        assertFalse(last.getChildAt(2) instanceof TextView);

        // Without scenes, or past the last one, the same styles still show.
        service.sceneMap = Map.of();
        service.renderStyleList();
        assertEquals(2, service.styleContainer.getChildCount());
    }
}
