/*
 * Runs one step of showing the system input-method picker for InputMethodPickerActivity, chosen by
 * mode and normally posted to the activity's handler. Mode 1 asks InputMethodManager for the
 * picker, moving the call to the main thread when needed, and on an exception schedules a mode 3
 * task 200 ms later. That retry, like any other unlisted mode, tries once more and finishes the
 * activity if it fails again. Modes 0 and 2 only finish the activity.
 */
package com.example.flirt_ai_app

import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.inputmethod.InputMethodManager

/**
 * 输入法选择器任务，用于显示输入法选择器
 * @param activity 输入法选择器 Activity
 * @param mode 0、2 关闭 Activity；1 显示选择器（失败时延迟重试）；其他值为重试
 */
internal class InputMethodPickerTask(
    private val activity: InputMethodPickerActivity,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The isFinishing check keeps a late-posted close from calling finish a second
                // time.
                if (!activity.isFinishing) activity.finish()
            }

            2 -> {
                if (!activity.isFinishing) activity.finish()
            }

            1 -> {
                val handler = activity.handler
                try {
                    val imm = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // 如果在主线程，直接调用
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        imm.showInputMethodPicker()
                    } else {
                        // 如果不在主线程，切换到主线程执行
                        handler.post { imm.showInputMethodPicker() }
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown synchronously here reach this catch; a picker call
                    // posted to the handler that fails later is not retried.
                    Log.e(
                        "InputMethodPicker",
                        "Failed to show input method picker, retrying",
                        e
                    )
                    // 如果调用失败，延迟后重试
                    handler.postDelayed(InputMethodPickerTask(activity, 3), 200)
                }
            }

            else -> {
                try {
                    val imm = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.showInputMethodPicker()
                } catch (e: Exception) {
                    Log.e(
                        "InputMethodPicker",
                        "Failed to show input method picker after retry",
                        e
                    )
                    activity.finish()
                }
            }
        }
    }
}
