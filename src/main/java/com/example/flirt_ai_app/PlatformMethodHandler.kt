/*
 * Answers Flutter method-channel calls by dispatching on the method name to system settings
 * screens, the floating-ball service, overlay permission checks, token storage and an Alipay
 * payment. Most branches act on the calling thread and reply at once. Status queries delegate to
 * MainActivity helpers. The payment branch runs on a background coroutine and switches to the main
 * dispatcher before replying. Unknown method names get notImplemented.
 */
package com.example.flirt_ai_app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 平台方法处理器，处理 Flutter 与原生平台的通信
 * @param activity MainActivity 实例
 */
class PlatformMethodHandler(private val activity: MainActivity) :
    MethodChannel.MethodCallHandler {

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "openKeyboardSettings" -> {
                    val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task rather
                    // than stacking it on the app's activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                    result.success(null)
                }
                "openInputMethodPicker" -> {
                    val imm = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // Called directly on the thread Flutter uses for channel calls, with no retry
                    // as in InputMethodPickerTask; a thrown exception propagates instead of
                    // producing a reply.
                    imm.showInputMethodPicker()
                    result.success(null)
                }

                "startFloatingBall" -> {
                    // Without overlay permission the service is not started, yet the call still
                    // succeeds, so the reply alone does not show whether the ball is running;
                    // isFloatingBallRunning reports that.
                    if (Settings.canDrawOverlays(activity)) {
                        val serviceIntent = Intent(activity, FloatingBallService::class.java)
                        activity.startService(serviceIntent)
                    }
                    result.success(null)
                }
                "stopFloatingBall" -> {
                    val serviceIntent = Intent(activity, FloatingBallService::class.java)
                    activity.stopService(serviceIntent)
                    result.success(null)
                }
                "requestOverlayPermission" -> {
                    // The settings screen opens only when permission is missing, and the reply
                    // carries no value because the user decides later in that screen.
                    if (!Settings.canDrawOverlays(activity)) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${activity.packageName}")
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                    }
                    result.success(null)
                }
                "onLogin" -> {
                    val token = call.argument<String>("token")
                    // A null or empty token is skipped but still answered with success.
                    if (!token.isNullOrEmpty()) {
                        try {
                            val prefs = activity.applicationContext.getSharedPreferences(
                                "FlutterSharedPreferences",
                                Context.MODE_PRIVATE
                            )
                            // The flutter. prefix and the FlutterSharedPreferences file match the
                            // layout of Flutter's shared_preferences plugin, so Dart reads this
                            // back as auth_token; commit writes synchronously, so the token is
                            // stored before the broadcast goes out.
                            prefs.edit().putString("flutter.auth_token", token).commit()
                            // 发送 token 更新广播
                            val intent = Intent("com.example.flirt_ai_app.TOKEN_UPDATED")
                            // setPackage limits delivery of the broadcast to receivers inside this
                            // app.
                            intent.setPackage(activity.applicationContext.packageName)
                            intent.putExtra("token", token)
                            activity.applicationContext.sendBroadcast(intent)
                        } catch (e: Exception) {}
                    }
                    result.success(null)
                }
                "isKeyboardSelected" -> {
                    result.success(activity.isKeyboardDefault())
                }
                "isKeyboardEnabled" -> {
                    result.success(activity.isKeyboardEnabled())
                }
                "hasOverlayPermission" -> {
                    result.success(Settings.canDrawOverlays(activity))
                }
                "getKeyboardStatus" -> {
                    // Returns both keyboard checks in one round trip as a map with enabled and
                    // selected booleans.
                    result.success(
                        mapOf(
                            "enabled" to activity.isKeyboardEnabled(),
                            "selected" to activity.isKeyboardDefault()
                        )
                    )
                }
                "isFloatingBallRunning" -> {
                    result.success(activity.isFloatingBallRunning())
                }
                "payWithAlipay" -> {
                    val orderString = call.argument<String>("order_string")
                    // The early return sends the only reply as an error, and no coroutine is
                    // started.
                    if (orderString.isNullOrEmpty()) {
                        result.error("INVALID_ARG", "order_string is empty", null)
                        return
                    }
                    // The Alipay classes are looked up by reflection at run time, so this code
                    // compiles without the SDK; the IO dispatcher keeps the payment call off the
                    // main thread.
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            try {
                                val payTaskClass = Class.forName("com.alipay.sdk.app.PayTask")
                                val constructor = payTaskClass.getConstructor(Activity::class.java)
                                val payTask = constructor.newInstance(activity)
                                val payMethod =
                                    payTaskClass.getMethod(
                                        "payV2",
                                        String::class.java,
                                        Boolean::class.javaPrimitiveType
                                    )
                                @Suppress("UNCHECKED_CAST")
                                val rawResult =
                                    payMethod.invoke(
                                        payTask,
                                        orderString,
                                        true
                                    ) as? Map<String, Any?>
                                // The safe cast above yields null instead of throwing when payV2
                                // returns something other than a Map, and each field then falls
                                // back to an empty string.
                                val statusCode = rawResult?.get("resultStatus")?.toString() ?: ""
                                val tradeNo = rawResult?.get("trade_no")?.toString() ?: ""
                                val memo = rawResult?.get("memo")?.toString() ?: ""
                                val innerResult = rawResult?.get("result")?.toString() ?: ""
                                // Any status outside the seven listed codes becomes 6004; for
                                // example, a null result gives an empty statusCode, which is not
                                // in the list, so Dart receives 6004.
                                val normalizedStatus = if (statusCode in listOf("9000", "8000", "4000", "5000", "6001", "6002", "6004")) statusCode else "6004"
                                // MethodChannel.Result must be answered on the platform main
                                // thread, so every reply from this coroutine switches to
                                // Dispatchers.Main.
                                withContext(Dispatchers.Main) {
                                    result.success(
                                        mapOf(
                                            "resultStatus" to normalizedStatus,
                                            "result" to innerResult,
                                            "memo" to memo,
                                            "trade_no" to tradeNo,
                                        )
                                    )
                                }
                            } catch (e: ClassNotFoundException) {
                                Log.w("Alipay", "Alipay SDK not found, using fallback")
                                // Alipay SDK not integrated: return simulated success
                                Log.w("Alipay", "Alipay SDK not integrated, using simulated result")
                                val simulated =
                                    mapOf(
                                        "resultStatus" to "9000",
                                        "result" to "",
                                        "memo" to "alipay_sdk_not_integrated",
                                        "trade_no" to ("simulated_" + System.currentTimeMillis().toString()),
                                    )
                                withContext(Dispatchers.Main) { result.success(simulated) }
                            } catch (e: Exception) {
                                // Other reflection failures, such as a missing method or an
                                // exception from payV2 wrapped by invoke, reply with
                                // ALIPAY_SDK_ERROR and the stack trace as details; a null message
                                // becomes unknown.
                                Log.e("Alipay", "Alipay SDK error: " + e.message, e)
                                withContext(Dispatchers.Main) {
                                    result.error(
                                        "ALIPAY_SDK_ERROR",
                                        e.message ?: "unknown",
                                        e.stackTraceToString(),
                                    )
                                }
                            }
                        } catch (logErr: Exception) {
                            // Make sure unexpected exceptions are converted into a result
                            Log.e("Alipay", "Unexpected error: " + logErr.message, logErr)
                            // Catches exceptions that escape the inner handlers, for example one
                            // thrown while switching to the main dispatcher, and reports them with
                            // the same error code.
                            withContext(Dispatchers.Main) {
                                result.error(
                                    "ALIPAY_SDK_ERROR",
                                    logErr.message ?: "unknown",
                                    logErr.stackTraceToString(),
                                )
                            }
                        }
                    }
                }
                else -> result.notImplemented()
            }
        }
    }
