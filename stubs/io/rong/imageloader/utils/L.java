// Stand-in for the RongCloud IM kit's image loader logger: formats the message and writes it to the Android log.
package io.rong.imageloader.utils;

import android.util.Log;

public final class L {
    private static final String TAG = "ImageLoader";

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
