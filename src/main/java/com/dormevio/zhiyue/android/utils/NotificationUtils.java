/*
 * Opens the system page of this app's notification settings.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The system's notification settings of the app.
 */
public class NotificationUtils {

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // A context that is not an Activity has no task to start a screen in, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
