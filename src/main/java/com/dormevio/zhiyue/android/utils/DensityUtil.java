package com.dormevio.zhiyue.android.utils;

import android.content.Context;

/**
 * Converts density-independent and scaled sizes to pixels of the device.
 */
public class DensityUtil {

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int sp2px(Context context, double sp) {
        // scaledDensity follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5);
    }
}
