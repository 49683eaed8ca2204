/*
 * Thin wrappers over android.util.Log with no filtering. Several names share a level: i, info and
 * logInfo all write at Log.i, while both e overloads, error and logError write at Log.e.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.util.Log;

/**
 * The SDK's log, written to the Android log under the caller's tag.
 */
public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Log.e appends the exception's stack trace to the message.
     */
    public static void e(String tag, String message, Exception exception) {
        Log.e(tag, message, exception);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
