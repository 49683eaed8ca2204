/*
 * Routes the XXPermissions request result to the splash activity. A grant calls
 * onPermissionsGranted only when all permissions were granted. On a denial, READ_EXTERNAL_STORAGE
 * alone decides: holding it still counts as granted, and lacking it calls onPermissionsDenied.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.hjq.permissions.XXPermissions;

import java.util.List;

class PermissionResultCallback implements com.hjq.permissions.OnPermission {
    final SplashActivityBase activity;

    PermissionResultCallback(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> permissions, boolean all) {
        if (all) {
            activity.onPermissionsGranted();
        }
    }

    @Override
    public void noPermission(List<String> permissions, boolean never) {

        if (XXPermissions.isHasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            activity.onPermissionsGranted();
        } else {
            activity.onPermissionsDenied();
        }
    }
}
