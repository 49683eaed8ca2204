package com.qiniu.pili.droid.shortvideo.util;

/**
 * Counts the errors of a recording, for its log.
 */
public class ErrorReporter {

    int errorCount;

    /**
     * Synchronized so that, across threads, the count in each message is the count after that
     * report.
     */
    public synchronized void report(int errorCode) {
        // Counts every report for the object's lifetime; it is never reset.
        errorCount++;
        Logger.RECORDER.warn("ErrorReporter", "error " + errorCode + " (" + errorCount + " so far)");
    }
}
