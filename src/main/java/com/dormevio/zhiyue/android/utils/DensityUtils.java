package com.dormevio.zhiyue.android.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the given context's screen.
 */
public class DensityUtils {

    public static int dp2px(Context context, double dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
