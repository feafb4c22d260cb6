/*
 * Broadcast receiver whose behaviour is chosen by kind, with target holding the object it acts on.
 * Kind 0 treats target as the keyboard service and answers a token update by posting
 * ArchiveRefreshRunnable kind 3 to the service's mainHandler, or by setting needsConfigLoad when
 * there is no API client; other kinds pass the broadcast on to target.
 */
package com.example.flirt_ai_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class TokenUpdateReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public TokenUpdateReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // kind 0 handles the keyboard's token refresh; other kinds forward to the wrapped receiver
            case 0:
                {
                    FlirtAIKeyboardService service = (FlirtAIKeyboardService) this.target;
                    Log.d("FlirtAIKeyboard", "Received TOKEN_UPDATED broadcast");
                    try {
                        // The refresh runs later on mainHandler, not inside onReceive.
                        if (service.apiClient != null) {
                            service.mainHandler.post(new ArchiveRefreshRunnable(service, 3));
                        } else {
                            service.needsConfigLoad = true;
                        }
                    } catch (Exception e) {
                        // An exception while posting also sets needsConfigLoad instead of escaping
                        // onReceive.
                        service.needsConfigLoad = true;
                    }
                    return;
                }
            // A target of any other type makes this cast throw ClassCastException.
            default:
                ((n1.a) this.target).a(context, intent);
                return;
        }
    }
}
