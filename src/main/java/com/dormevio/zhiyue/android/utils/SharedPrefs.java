package com.dormevio.zhiyue.android.utils;

import android.content.Context;

/**
 * The app-wide preferences file, shared by every app id (it keeps the device id).
 */
public class SharedPrefs extends BasePreferences {

    private SharedPrefs(Context context) {
        super(context, "SharedPrefs");
    }

    public static SharedPrefs getInstance(Context context) {
        // A new wrapper on each call. The platform keeps one SharedPreferences per file name, so
        // every wrapper sees the same data.
        return new SharedPrefs(context);
    }
}
