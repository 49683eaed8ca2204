/*
 * Reads the screen's pixel size once, when the class loads, and converts dp to pixels with the
 * given context's density; the four other conversion methods forward to dpToPx, so they all round
 * alike.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, and dp to pixel conversions.
 */
public class DisplayUtils {

    /**
     * Set once at class load from the system resources; nothing here updates these fields later.
     */
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int screenHeight = height;

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
