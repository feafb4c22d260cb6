/*
 * Puts a round 56 dp "AI" view on screen as an application overlay, placed from the top-left
 * corner at the left edge and a third of the way down. The view's touches go to
 * FloatingBallTouchListener, which works on this service's layoutParams. The static isRunning flag
 * is set only after the view is added and cleared in onDestroy, and MainActivity reads it to
 * report whether the ball is up. Without the overlay permission onCreate posts a stop task and
 * adds nothing, so windowManager, floatingBallView and layoutParams stay null.
 */
package com.example.flirt_ai_app;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the floating ball over other apps; FloatingBallTouchListener drags it, and a tap opens the
 * input method picker.
 */
public final class FloatingBallService extends Service {
   /** True while the ball is shown. */
   public static boolean isRunning;
   public WindowManager windowManager;
   public FrameLayout floatingBallView;
   public WindowManager.LayoutParams layoutParams;
   /**
    * All posts go through this main-looper handler so that onDestroy can drop every pending one at
    * once.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Set in onCreate from the platform's scaled slop; it stays 0 when the permission check returns
    * early.
    */
   public int touchSlop;
   public float touchX;
   public float touchY;
   public int initialX;
   public int initialY;
   public boolean isDragging;

   @Override
   public final IBinder onBind(Intent intent) {
      // Returning null means no client can bind. The service only runs when started and stops when
      // stopped.
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      // Without the overlay permission the service stops itself (PickerLaunchTask kind 1).
      if (!Settings.canDrawOverlays(this)) {
         this.mainHandler.post(new PickerLaunchTask(this, 1));
         // Nothing is added on this path, and onDestroy's null check on floatingBallView covers
         // it.
         return;
      }
      this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
      this.touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
      // This is pixels for the device density, used as both width and height. At density 2, 56 dp
      // gives 112 px.
      int size = dpToPx(56);

      FrameLayout ball = new FrameLayout(this);
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      shape.setColor(Color.parseColor("#C2185B"));
      ball.setBackground(shape);
      TextView label = new TextView(this);
      label.setText("AI");
      label.setTextColor(Color.WHITE);
      label.setGravity(Gravity.CENTER);
      ball.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

      // Not focusable, so typing stays with the app underneath.
      this.layoutParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
      // With TOP | START gravity, x and y count from the top-left corner, so x 0 is the left edge.
      this.layoutParams.gravity = Gravity.TOP | Gravity.START;
      this.layoutParams.x = 0;
      // The start height is a third of the display, for example 1920 / 3 = 640 px.
      this.layoutParams.y = getResources().getDisplayMetrics().heightPixels / 3;
      ball.setOnTouchListener(new FloatingBallTouchListener(this, ball));
      this.floatingBallView = ball;
      // isRunning is set only after addView succeeds, so a failed add leaves it false.
      this.windowManager.addView(ball, this.layoutParams);
      isRunning = true;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Passing null removes every pending callback and message, so nothing posted earlier runs
      // after destruction.
      this.mainHandler.removeCallbacksAndMessages(null);
      if (this.floatingBallView != null) {
         this.windowManager.removeView(this.floatingBallView);
         this.floatingBallView = null;
      }
      // The flag is cleared even when no view was ever added.
      isRunning = false;
   }

   public final int dpToPx(int dp) {
      // applyDimension returns a float and the cast truncates it. At density 2.625, 56 dp gives
      // 147.0, which becomes 147.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
   }
}
