// Stand-in for the Flutter engine (a host program, not rebuilt here): just enough for MainActivity
// to register its channel and for the Dart side's stand-in (the start example and the tests) to
// deliver a call.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
