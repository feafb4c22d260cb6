/*
 * Deferred task that the floating ball service posts to a handler, choosing its job by kind. Kind
 * 0 retries opening InputMethodPickerActivity and, if that start throws, opens the system input
 * method settings screen instead; any other kind stops the service.
 */
package com.example.flirt_ai_app;

import android.content.Intent;
import android.util.Log;

public final class PickerLaunchTask implements Runnable {
    public final int kind;
    public final FloatingBallService service;

    public PickerLaunchTask(FloatingBallService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        FloatingBallService service = this.service;
        switch (kind) {
            case 0:
                {
                    try {
                        Intent intent = new Intent(service, InputMethodPickerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Unlike the first attempt in FloatingBallTouchListener, this retry does
                        // not add FLAG_ACTIVITY_SINGLE_TOP.
                        service.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("FloatingBallService", "Failed to start InputMethodPickerActivity after retry", e);
                        try {
                            // Last fallback; its failure is only logged, so kind 0 lets no
                            // Exception escape to the handler.
                            Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            service.startActivity(intent);
                        } catch (Exception e2) {
                            Log.e("FloatingBallService", "Failed to open input method settings", e2);
                        }
                    }
                    return;
                }
            default:
                // Every kind other than 0 reaches this branch, not just one particular value.
                service.stopSelf();
                return;
        }
    }
}
