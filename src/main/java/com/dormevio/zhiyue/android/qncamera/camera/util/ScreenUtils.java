/*
 * Reads the screen height, in pixels, from the given context's display metrics.
 */
package com.dormevio.zhiyue.android.qncamera.camera.util;

import android.content.Context;

/**
 * The screen's size.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
