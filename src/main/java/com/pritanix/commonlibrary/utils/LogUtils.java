/*
 * Wraps android.util.Log so that error and debug lines are written only in debuggable builds; the
 * one-argument d uses the tag "LogUtils".
 */
package com.pritanix.commonlibrary.utils;

import android.util.Log;

import com.pritanix.commonlibrary.base.BaseApplication;

/**
 * Description: 日志工具，只在BaseApplication.debuggable为true时输出
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String tag, String msg) {
        if (BaseApplication.debuggable) {
            // String.valueOf prints a null message as the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BaseApplication.debuggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
