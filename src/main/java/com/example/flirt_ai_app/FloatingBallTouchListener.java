/*
 * Drives the floating ball from its touch events, using fields on the service as shared gesture
 * state. A down event saves the ball's window position and the raw touch point, a move beyond the
 * touch slop turns the gesture into a drag that repositions the overlay window, and the up event
 * either snaps a dragged ball to the nearer side edge through SnapAnimationRunnable or, for a tap,
 * opens InputMethodPickerActivity. Down must come first, since move and up measure from the values
 * it stores.
 */
package com.example.flirt_ai_app;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class FloatingBallTouchListener implements View.OnTouchListener {
    public final FloatingBallService service;
    public final FrameLayout ballView;

    public FloatingBallTouchListener(FloatingBallService service, FrameLayout ballView) {
        this.service = service;
        this.ballView = ballView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true for down, move and up claims the gesture so the later events of it keep
        // arriving here.
        int action = event.getAction();
        FloatingBallService service = this.service;
        // Any action other than down, up and move is left unconsumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                float rawX = event.getRawX();
                float touchX = service.touchX;
                int slop = service.touchSlop;
                // Offsets are measured in screen pixels from the raw point saved on down, so they
                // do not depend on where the window has since moved.
                float dx = rawX - touchX;
                float dy = event.getRawY() - service.touchY;
                float absDx = Math.abs(dx);
                float slopF = slop;
                // Inside the slop on both axes the event is consumed without moving the ball and
                // isDragging stays false, so a release counts as a tap; e.g. with slop 8, an
                // offset of (5, -6) is ignored.
                if (!(absDx > slopF) && !(Math.abs(dy) > slopF)) {
                    return true;
                }
                // Once set, isDragging stays true until release, even if the finger returns inside
                // the slop.
                service.isDragging = true;
                WindowManager.LayoutParams layoutParams = service.layoutParams;
                if (layoutParams == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
                    throw null;
                }
                // New position is the position saved on down plus the finger offset, e.g. start
                // (100, 400) with offset (30, -20) gives (130, 380).
                layoutParams.x = (int) (service.initialX + dx);
                layoutParams.y = (int) (service.initialY + dy);
                View ballView = this.ballView;
                int widthPixels = ballView.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = ballView.getResources().getDisplayMetrics().heightPixels;
                int size = service.dpToPx(56);
                WindowManager.LayoutParams layoutParams1 = service.layoutParams;
                if (layoutParams1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
                    throw null;
                }
                // Only the right and bottom edges are enforced; e.g. width 1080 and size 168 cap x
                // at 912.
                layoutParams1.x = RangesKt.coerceAtMost(layoutParams1.x, widthPixels - size);
                WindowManager.LayoutParams layoutParams2 = service.layoutParams;
                if (layoutParams2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
                    throw null;
                }
                layoutParams2.y = RangesKt.coerceAtMost(layoutParams2.y, heightPixels - size);
                ViewManager windowManager = service.windowManager;
                if (windowManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("windowManager");
                    throw null;
                }
                FrameLayout floatingBall = service.floatingBallView;
                if (floatingBall == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingBallView");
                    throw null;
                }
                WindowManager.LayoutParams layoutParams3 = service.layoutParams;
                if (layoutParams3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
                    throw null;
                }
                windowManager.updateViewLayout(floatingBall, layoutParams3);
                return true;
            }
            boolean isDragging = service.isDragging;
            Handler handler = service.mainHandler;
            long duration = 100L;
            if (isDragging) {
                // snap the ball to the nearer horizontal screen edge
                int widthPixels = service.getResources().getDisplayMetrics().widthPixels;
                int size = service.dpToPx(56);
                WindowManager.LayoutParams params = service.layoutParams;
                if (params == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
                    throw null;
                }
                int x = params.x;
                int center = size / 2 + x;
                // The ball goes to x = 0 when its center lies left of the screen's middle,
                // otherwise flush right; e.g. width 1080, size 168, x 300 gives center 384, less
                // than 696, so targetX is 0.
                int targetX = center < widthPixels - center ? 0 : widthPixels - size;
                int y = params.y;
                float startX = x;
                float startY = y;
                float deltaX = targetX - startX;
                // deltaY is always zero, so the snap is purely horizontal.
                float deltaY = startY - startY;
                float distance = (float) Math.sqrt(deltaY * deltaY + deltaX * deltaX);
                // A ball already within one pixel of its target gets no animation.
                if (!(distance < 1.0F)) {
                    // Half the distance in ms, held between 100 and 300: distance 400 gives 200
                    // ms, 1000 gives 300 ms, 50 gives 100 ms.
                    long dur = (long) (distance / 2);
                    if (dur >= 100L) {
                        duration = 300L;
                        if (dur <= 300L) {
                            duration = dur;
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    DecelerateInterpolator interpolator = new DecelerateInterpolator();
                    handler.post(new SnapAnimationRunnable(currentTimeMillis, duration, interpolator, service, startX, deltaX, startY, deltaY));
                }
            } else {
                // A release without a drag is a tap; the picker opens as a new task, kept out of
                // recents, reusing an instance already on top.
                try {
                    Intent intent = new Intent(service, InputMethodPickerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    service.startActivity(intent);
                } catch (Exception e) {
                    Log.e("FloatingBallService", "Failed to start InputMethodPickerActivity", e);
                    // PickerLaunchTask kind 0 retries after 100 ms and falls back to the system
                    // input method settings if that also fails.
                    handler.postDelayed(new PickerLaunchTask(service, 0), 100L);
                }
            }
            service.isDragging = false;
            return true;
        }
        WindowManager.LayoutParams layoutParams = service.layoutParams;
        if (layoutParams == null) {
            Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
            throw null;
        }
        // These are the base values that every later move and the snap on release measure from.
        service.initialX = layoutParams.x;
        service.initialY = layoutParams.y;
        service.touchX = event.getRawX();
        service.touchY = event.getRawY();
        service.isDragging = false;
        return true;
    }
}
