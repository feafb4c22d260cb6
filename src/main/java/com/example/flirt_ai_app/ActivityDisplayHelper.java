/*
 * Static helpers that let the picker activity show over the lock screen without turning the screen
 * on.
 */
package com.example.flirt_ai_app;

public abstract class ActivityDisplayHelper {
    public static void showOverLockScreen(InputMethodPickerActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void disableTurnScreenOn(InputMethodPickerActivity activity) {
        activity.setTurnScreenOn(false);
    }
}
