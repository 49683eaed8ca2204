package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

/**
 * Moves between the app's screens.
 */
public class NavigationUtils {

    /**
     * Back to the screen before: this one closes.
     */
    public static void goBack(Activity activity) {
        // Only this activity closes; what shows next is whatever lies below it in the task.
        activity.finish();
    }
}
