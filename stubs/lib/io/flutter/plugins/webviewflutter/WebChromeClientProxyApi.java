// Stand-in for a Flutter plugin's piece (host code, not rebuilt here): called members only.
package io.flutter.plugins.webviewflutter;

import android.webkit.JsPromptResult;

public final class WebChromeClientProxyApi {
    private WebChromeClientProxyApi() {
    }

    public static class WebChromeClientImpl {
        /** Confirms the prompt with the result's text, or cancels it without one. */
        public static Object j(WebChromeClientImpl impl, JsPromptResult prompt, ResultCompat result) {
            if (result.value instanceof String) {
                prompt.confirm((String) result.value);
            } else {
                prompt.cancel();
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}
