/*
 * Writes LinkedME messages to the Android log under one tag: debug text, and exceptions as
 * warnings with stack traces.
 */
package com.microquation.linkedme.android.log;

import android.util.Log;

/**
 * LinkedME's log, under its own tag.
 */
public class Logger {

    private static final String TAG = "LinkedME";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Exception e) {
        Log.w(TAG, e.getMessage(), e);
    }
}
