package com.dormevio.zhiyue.android.device;

import android.util.DisplayMetrics;

/**
 * The room that a screen's content has: the display's height less the status bar and the header.
 */
public class DisplayConfig {

    static final int STATUS_BAR_DP = 25;
    static final int HEADER_DP = 48;

    private final DisplayMetrics metrics;

    public DisplayConfig(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public int getContentHeight() {
        // Example: 1920 px high at density 3.0 leaves 1920 - (int)(73 * 3.0) = 1920 - 219 = 1701
        // px.
        return metrics.heightPixels - (int) ((STATUS_BAR_DP + HEADER_DP) * metrics.density);
    }
}
