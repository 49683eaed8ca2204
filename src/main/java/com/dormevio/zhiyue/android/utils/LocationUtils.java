/*
 * Reports whether the app can get a location at all. It needs at least one of the coarse or fine
 * location permissions, and only then checks that the system location setting is switched on.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.hjq.permissions.XXPermissions;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        boolean isLocationEnabled = false;

        isLocationEnabled = XXPermissions.isHasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                || XXPermissions.isHasPermission(context, "android.permission.ACCESS_FINE_LOCATION");

        // 有定位权限时再检查系统定位开关
        if (isLocationEnabled) {
            // From API 19 the location mode setting is read. Any mode other than off counts as
            // enabled, and a missing setting counts as disabled.
            if (Build.VERSION.SDK_INT >= 19 /* Build.VERSION_CODES.KITKAT */) {
                try {
                    int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    isLocationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
                } catch (Settings.SettingNotFoundException e) {
                    isLocationEnabled = false;
                    e.printStackTrace();
                }

            } else {
                // Before API 19 the list of allowed providers is read instead. Any non-empty list
                // counts as enabled.
                String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                isLocationEnabled = !TextUtils.isEmpty(locationProviders);
            }
        }

        return isLocationEnabled;
    }

}
