package com.dormevio.zhiyue.android.utils.report;

/**
 * Another name of the one reporter (utils.statistics.ErrorReporter).
 */
public class ErrorReporter extends com.dormevio.zhiyue.android.utils.statistics.ErrorReporter {
}
