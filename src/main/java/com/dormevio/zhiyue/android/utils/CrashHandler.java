/*
 * getInstance reuses the CrashHandler already set as the default handler, or wraps the current
 * default; it does not install itself, so the caller must set the result as the default handler.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Writes an uncaught exception to the app's log, then hands it to the handler that was there
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static CrashHandler getInstance(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Reusing an installed instance avoids chaining one CrashHandler inside another and
        // logging each crash twice.
        return current instanceof CrashHandler ? (CrashHandler) current : new CrashHandler(current);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logs the thread's name and the full stack trace.
        LogUtils.logErrorMessage("CrashHandler", "uncaught in " + thread.getName() + "\n"
                + Log.getStackTraceString(throwable));
        // With no earlier handler, the crash is only logged here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
