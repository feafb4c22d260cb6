/*
 * Shows a window that lets touches outside it pass through and that can appear over the lock
 * screen, then schedules InputMethodPickerTask runnables on a main-thread handler. The first
 * resume posts mode 1 after 200 ms, regaining focus after a loss posts mode 0 after 200 ms, and
 * pausing after a loss posts mode 2 after 100 ms.
 */
package com.example.flirt_ai_app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public final class InputMethodPickerActivity extends Activity {
   public boolean launched;
   public boolean wasUnfocused;
   public Runnable pendingRunnable;
   public final Handler handler = new Handler(Looper.getMainLooper());

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
      // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
         ActivityDisplayHelper.showOverLockScreen(this);
         ActivityDisplayHelper.disableTurnScreenOn(this);
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Prevents the pending tasks, the first resume's launch task among them, from running after
      // the activity is destroyed.
      this.handler.removeCallbacksAndMessages(null);
      this.pendingRunnable = null;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Nothing is scheduled until focus has been lost once, or while the activity is finishing.
      // Any earlier pending task is cancelled, so only one is queued.
      if (this.wasUnfocused) {
         if (!this.isFinishing()) {
            if (this.pendingRunnable != null) {
               this.handler.removeCallbacks(this.pendingRunnable);
            }
            this.pendingRunnable = new InputMethodPickerTask(this, 2);
            this.handler.postDelayed(this.pendingRunnable, 100L); // 100毫秒
         }
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Posted once per instance. This task is not stored in pendingRunnable, so focus changes
      // never cancel it.
      if (!this.launched) {
         this.launched = true;
         InputMethodPickerTask launchTask = new InputMethodPickerTask(this, 1);
         this.handler.postDelayed(launchTask, 200L); // 200毫秒
      }
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (!hasFocus) {
         // wasUnfocused is never reset, so every later focus gain or pause reschedules a task.
         this.wasUnfocused = true;
         if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
         }
      } else {
         if (this.wasUnfocused) {
            if (this.pendingRunnable != null) {
               this.handler.removeCallbacks(this.pendingRunnable);
            }
            this.pendingRunnable = new InputMethodPickerTask(this, 0);
            this.handler.postDelayed(this.pendingRunnable, 200L); // 200毫秒
         }
      }
   }
}
