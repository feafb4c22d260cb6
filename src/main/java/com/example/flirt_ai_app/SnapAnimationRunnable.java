/*
 * Animates the floating ball's overlay window from a start point toward a target, one frame per
 * run. Each run derives progress from the time elapsed since startTime, eases it through the
 * interpolator, writes the resulting position into the service's layoutParams and pushes it to the
 * window, then reposts itself on the service's mainHandler until progress reaches 1.
 */
package com.example.flirt_ai_app;

import android.view.ViewManager;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SnapAnimationRunnable implements Runnable {
    public final long startTime;
    public final long duration;
    public final DecelerateInterpolator interpolator;
    public final FloatingBallService service;
    public final float startX;
    public final float deltaX;
    public final float startY;
    public final float deltaY;

    public SnapAnimationRunnable(long startTime, long duration, DecelerateInterpolator interpolator, FloatingBallService service, float startX, float deltaX, float startY, float deltaY) {
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.service = service;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
    }

    @Override
    public final void run() {
        // Progress is elapsed time over duration; e.g. with a 200 ms duration, a run 50 ms after
        // startTime gives 0.25.
        float progress = (float) (System.currentTimeMillis() - this.startTime) / this.duration;
        // Clamping makes a late frame land exactly on start plus delta, which also ends the loop.
        if (progress < 0.0F) {
            progress = 0.0F;
        } else if (progress > 1.0F) {
            progress = 1.0F;
        }
        float interpolation = this.interpolator.getInterpolation(progress);
        FloatingBallService service = this.service;
        WindowManager.LayoutParams params = service.layoutParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("floatingBallParams");
            throw null;
        }
        // Casting to int truncates, so intermediate frames may sit a pixel short of the eased
        // value.
        params.x = (int) (deltaX * interpolation + startX);
        params.y = (int) (deltaY * interpolation + startY);
        // Update failures are ignored so the loop still reposts until progress reaches 1.
        try {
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
            windowManager.updateViewLayout(floatingBall, params);
        } catch (Exception e) {
        }
        // keep stepping at roughly 60 fps until the animation completes
        if (progress < 1.0F) {
            service.mainHandler.postDelayed(this, 16L);
        }
    }
}
