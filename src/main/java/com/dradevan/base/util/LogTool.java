/*
 * Thin wrapper over android.util.Log with one shared tag. Debug output is gated on the mutable
 * static isDebug, which starts false, while error output is never gated. Every message passes
 * through String.valueOf, so a null message logs as null instead of failing.
 */
package com.dradevan.base.util;

import android.util.Log;

/**
 * 日志：d 仅在调试开启时输出，e 总是输出
 */
public class LogTool {
    public static final String TAG_PUBLIC = "DradeVanSdk";
    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG_PUBLIC, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG_PUBLIC, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG_PUBLIC, String.valueOf(msg), throwable);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG_PUBLIC, String.valueOf(throwable), throwable);
    }
}
