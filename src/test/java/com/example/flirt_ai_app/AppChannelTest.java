/*
 * These Robolectric tests drive MainActivity's method channel the way the Dart side does.
 * KeyboardHarness.call delivers each call and runs the main looper until an answer arrives. They
 * cover the keyboard status queries before and after the input method list and the secure setting
 * are filled in, the settings and overlay intents, storing the login token, an unhandled method,
 * and the payment method's fixed answer. They also cover the floating ball: its running flag
 * follows the service's create and destroy, and touch events drag it within the screen, snap it to
 * an edge and open the picker on a tap.
 */
package com.example.flirt_ai_app;

import static com.example.flirt_ai_app.KeyboardHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The app's channel and the floating ball. */
@RunWith(RobolectricTestRunner.class)
public class AppChannelTest {

    @Test
    public void channelAnswersKeyboardStatusSettingsAndLogin() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = launchApp();
        // Before anything is set up, the keyboard is neither enabled nor selected, and the answer
        // is a two-key map.
        assertEquals(Map.of("enabled", false, "selected", false), call(activity, "getKeyboardStatus", null));

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(List.of(
                new InputMethodInfo(app.getPackageName(), FlirtAIKeyboardService.class.getName(), "Flirt AI", null)));
        assertEquals(true, call(activity, "isKeyboardEnabled", null));
        // Being enabled does not make it selected.
        assertEquals(false, call(activity, "isKeyboardSelected", null));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.FlirtAIKeyboardService");
        assertEquals(true, call(activity, "isKeyboardSelected", null));

        call(activity, "openKeyboardSettings", null);
        // getNextStartedActivity takes the intent off the queue, so the next check sees the next
        // intent.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(false, call(activity, "hasOverlayPermission", null));
        call(activity, "requestOverlayPermission", null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        call(activity, "onLogin", Map.of("token", "abc"));
        // The login call writes the token under the "flutter."-prefixed key in the preferences
        // file that the keyboard reads.
        assertEquals("abc", prefs().getString("flutter.auth_token", null));
        // A method the handler doesn't know is answered with notImplemented.
        assertEquals("notImplemented", call(activity, "shareToWeChat", null));
    }

    @Test
    public void floatingBallStartsAndStops() {
        // With the overlay permission granted, onCreate adds the ball instead of stopping the
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launchApp();

        call(activity, "startFloatingBall", null);
        // Robolectric only records startService, so the next line creates the service itself, and
        // creating it is what sets the flag.
        assertEquals(FloatingBallService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        ServiceController<FloatingBallService> ball = Robolectric.buildService(FloatingBallService.class).create();
        assertEquals(true, call(activity, "isFloatingBallRunning", null));

        call(activity, "stopFloatingBall", null);
        assertEquals(FloatingBallService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // stopService is likewise only recorded, so the flag clears only when the service is
        // destroyed.
        ball.destroy();
        assertEquals(false, call(activity, "isFloatingBallRunning", null));
    }

    @Test
    public void payWithAlipayAnswersUnpaidAndRefusesAnEmptyOrder() {
        MainActivity activity = launchApp();

        Object answer = call(activity, "payWithAlipay", Map.of("order_string", "app_id=2021&biz_content=vip"));

        // The answer is a status of 6001 with empty result, memo and trade number, with no payment
        // app involved.
        assertEquals(Map.of("resultStatus", "6001", "result", "", "memo", "", "trade_no", ""), answer);
        // An empty order string is refused with the INVALID_ARG error code and its message.
        assertEquals("error:INVALID_ARG:order_string is empty", call(activity, "payWithAlipay", Map.of("order_string", "")));
    }

    private static void touch(FrameLayout ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is obtained with meta state 0 and recycled after dispatch, so each call uses a
        // fresh event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ball.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballDragsWithinTheScreenSnapsToAnEdgeAndATapOpensThePicker() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingBallService service = Robolectric.buildService(FloatingBallService.class).create().get();
        FrameLayout ball = service.floatingBallView;
        int width = service.getResources().getDisplayMetrics().widthPixels;
        // This recomputes the ball's size the same way the service does, as the right-hand limit
        // width - size.
        int size = service.dpToPx(56);
        int startY = service.layoutParams.y;

        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        // A move 5000 px to the right is clamped so the ball ends flush with the right edge. The
        // 40 px vertical move (300 to 340) carries over unchanged.
        touch(ball, MotionEvent.ACTION_MOVE, 10 + 5000, 340);
        assertEquals(width - size, service.layoutParams.x);
        assertEquals(startY + 40, service.layoutParams.y);
        touch(ball, MotionEvent.ACTION_MOVE, 10 + width - size - 20, 340);
        touch(ball, MotionEvent.ACTION_UP, 10 + width - size - 20, 340);
        // While the pointer is down, x follows it exactly: it stops 20 px short of the edge,
        // before the snap moves it.
        assertEquals(width - size - 20, service.layoutParams.x);
        // The snap animation runs on the machine's clock.
        pumpUntil(() -> service.layoutParams.x == width - size);

        touch(ball, MotionEvent.ACTION_DOWN, 50, 50);
        // A down and an up at the same point with no move in between count as a tap, not a drag.
        touch(ball, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(InputMethodPickerActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());

        ActivityController<InputMethodPickerActivity> picker = Robolectric.buildActivity(InputMethodPickerActivity.class).setup();
        // The picker is given 300 ms, then loses focus and pauses. After 200 ms more, the test
        // expects it to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        picker.get().onWindowFocusChanged(false);
        picker.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(picker.get().isFinishing());
    }
}
