package com.dormevio.zhiyue.android.utils.statistics;

import android.content.Context;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.utils.LogUtils;

/**
 * Reports the app's errors and notable events to its log (LogUtils, which also keeps them in the
 * log file when saving is on).
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void init(Context context) {
        // A null context is allowed; the logged name is then empty, e.g. "init ".
        LogUtils.logInfo(TAG, "init " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    /**
     * Reports what this run of the app has logged so far (its log file, when saving is on).
     */
    public static void report(Context context) {
        // Only the caller's class name is logged; a null context logs an empty name.
        LogUtils.logInfo(TAG, "report " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void report(Context context, String event) {
        // The context is not used; the event text is logged as is.
        LogUtils.logInfo(TAG, event);
    }

    public static void report(String event) {
        LogUtils.logInfo(TAG, event);
    }

    public static void report(String id, Exception e) {
        LogUtils.logErrorWithTrace(TAG, id, e);
    }

    public static void reportError(Context context, String error) {
        // An error-level entry with no stack trace; the context is unused.
        LogUtils.logErrorMessage(TAG, error);
    }

    public static void reportTiming(Context context, String timing) {
        LogUtils.logInfo(TAG, timing);
    }

    public static void reportCacheClear(Context context, long cacheSize) {
        // The size is logged as the raw number, e.g. 1048576 gives "cache clear 1048576".
        LogUtils.logInfo(TAG, "cache clear " + cacheSize);
    }

    /**
     * Logs how a load of a list ended.
     */
    public static void logResult(Context context, String result) {
        LogUtils.logInfo(TAG, "result " + result);
    }

    /**
     * Logs how a load of a list ended and where its data came from (the network, the cache).
     */
    public static void monitor(Context context, String result, CachedFetchTask.FetchFlags flags) {
        // Without flags only the result is logged. For example, "ok" with both flags true logs
        // "monitor ok remote true cache true".
        LogUtils.logInfo(TAG, "monitor " + result + (flags == null ? "" : " remote " + flags.remoteFetched + " cache " + flags.cacheLoaded));
    }

    public static void onOpenAlbum(Context context) {
        LogUtils.logInfo(TAG, "open album");
    }

    public static void onOpenCamera(Context context) {
        LogUtils.logInfo(TAG, "open camera");
    }

    public static void logEvent(Context context, String event) {
        LogUtils.logInfo(TAG, event);
    }
}
