/*
 * Passes each message straight to android.util.Log at the same level with the caller's tag; there
 * is no warning level, and only the error level takes a Throwable.
 */
package com.smart.libmcuservice.utils;

import android.util.Log;

/**
 * 日志工具: Android's Log under the library's tags.
 */
public final class FLog {

    private FLog() {}

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
