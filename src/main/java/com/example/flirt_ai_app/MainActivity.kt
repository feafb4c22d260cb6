/*
 * Hosts the Flutter UI and, when the engine is configured, wires a method channel on its messenger
 * to a PlatformMethodHandler that holds this activity. Its status checks find this app's input
 * method by component name: once among the enabled input methods and once in the secure
 * default-input-method setting. The ball check reads FloatingBallService's static flag.
 */
package com.example.flirt_ai_app

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * The Flutter app's activity; its Dart UI calls PlatformMethodHandler over [CHANNEL].
 */
class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // A new channel and handler are made each time an engine is configured, and the handler is
        // bound to this activity.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
            .setMethodCallHandler(PlatformMethodHandler(this))
    }

    private fun keyboardComponent() = ComponentName(this, FlirtAIKeyboardService::class.java)

    /** This app's input method is among the enabled ones. */
    fun isKeyboardEnabled(): Boolean {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Matching on the full component means an input method from another package with the same
        // class name doesn't count.
        return imm.enabledInputMethodList.any { it.component == keyboardComponent() }
    }

    /** This app's input method is the selected one. */
    fun isKeyboardDefault(): Boolean {
        val id = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        // unflattenFromString expands the short "package/.Class" form, so
        // "pkg/.FlirtAIKeyboardService" matches. A missing setting returns false, and so does a
        // malformed one, which parses to null.
        return id != null && ComponentName.unflattenFromString(id) == keyboardComponent()
    }

    /**
     * This reads the static flag, so it is true only while a FloatingBallService in this process
     * has added its view.
     */
    fun isFloatingBallRunning(): Boolean = FloatingBallService.isRunning

    companion object {
        const val CHANNEL = "com.example.flirt_ai_app/native"
    }
}
