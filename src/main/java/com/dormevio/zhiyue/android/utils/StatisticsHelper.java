package com.dormevio.zhiyue.android.utils;

/**
 * Statistics of the app; its ErrorReporter is the one reporter (utils.statistics.ErrorReporter).
 */
public class StatisticsHelper {

    /**
     * Adds nothing of its own; every member comes from statistics.ErrorReporter.
     */
    public static class ErrorReporter extends com.dormevio.zhiyue.android.utils.statistics.ErrorReporter {
    }
}
