// Stand-in for a Flutter plugin's piece (host code, not rebuilt here): called members only.
package io.flutter.plugins.webviewflutter;

/** The value that Dart answered a JavaScript prompt with, or null. */
public final class ResultCompat {
    public final Object value;

    public ResultCompat(Object value) {
        this.value = value;
    }
}
