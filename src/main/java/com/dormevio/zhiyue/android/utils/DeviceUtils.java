package com.dormevio.zhiyue.android.utils;

import android.os.Build;

/**
 * What kind of device the app runs on.
 */
public class DeviceUtils {

    public static boolean isOppo() {
        // A case-insensitive match. The constant comes first, so a null manufacturer gives false.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
