package com.dormevio.zhiyue.android.utils;

/**
 * The build's flags: this is a release build (logcat output only through the log marker file).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
