/*
 * Wraps android.util.Log in a fixed set of shared instances, one per pipeline part, all built when
 * the class loads because the constructor is private. Each level method puts the instance name and
 * a colon before the caller's tag, so RECORDER.warn("ErrorReporter", …) logs under
 * "Recorder:ErrorReporter".
 */
package com.qiniu.pili.droid.shortvideo.util;

import android.util.Log;

/**
 * The pipeline's log, one instance per part; each line carries the part's name before its tag.
 */
public final class Logger {

    public static final Logger logger = new Logger("ShortVideo");
    public static final Logger TRANSCODER = new Logger("Transcoder");
    public static final Logger RECORDER = new Logger("Recorder");
    public static final Logger ENCODER = new Logger("Encoder");
    public static final Logger AUDIO_MIXER = new Logger("AudioMixer");

    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    private String tag(String tag) {
        return name + ":" + tag;
    }

    public void debug(String tag, String message) {
        Log.d(tag(tag), message);
    }

    public void info(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public void warn(String tag, String message) {
        Log.w(tag(tag), message);
    }

    public void error(String tag, String message) {
        Log.e(tag(tag), message);
    }

    /**
     * Unlike warn, logs under the bare instance name with no caller tag, for example "ShortVideo"
     * for logger.
     */
    public void logWarning(String message) {
        Log.w(name, message);
    }
}
