package com.dormevio.zhiyue.android.utils;

/**
 * Marks a step of a traced flow (opening an article, ...) in the log, with the time since the
 * previous mark.
 */
public class TraceUtils {

    /**
     * Shared by every traced flow; 0 means no mark yet.
     */
    private static long last;

    public static synchronized void trace(String step) {
        long now = System.currentTimeMillis();
        // The first mark has no previous one, so it logs without a time.
        LogUtils.logDebug("TraceUtils", step + (last == 0 ? "" : " +" + (now - last) + "ms"));
        last = now;
    }
}
