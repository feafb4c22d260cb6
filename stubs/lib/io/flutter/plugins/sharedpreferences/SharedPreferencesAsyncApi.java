// Stand-in for a Flutter plugin's piece (host code, not rebuilt here): called members only.
package io.flutter.plugins.sharedpreferences;

public final class SharedPreferencesAsyncApi {
    public static final Companion Companion = new Companion();

    private SharedPreferencesAsyncApi() {
    }

    public static final class Companion {
        private final Object codec = new Object();

        private Companion() {
        }

        /** The API's message codec: a plain handle here, since no message is encoded. */
        public Object k() {
            return codec;
        }
    }
}
