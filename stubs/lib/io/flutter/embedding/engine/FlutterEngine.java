// Stand-in for the Flutter engine (a host program, not rebuilt here): just enough for MainActivity
// to register its channel and for the Dart side's stand-in (the start example and the tests) to
// deliver a call.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
