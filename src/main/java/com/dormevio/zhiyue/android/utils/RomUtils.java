package com.dormevio.zhiyue.android.utils;

import android.os.Build;

/**
 * Which vendor's system the app runs on.
 */
public class RomUtils {

    /**
     * Xiaomi's phones run MIUI.
     */
    public static boolean isMiui() {
        // Checks the manufacturer name only, case-insensitively. A null manufacturer gives false.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
