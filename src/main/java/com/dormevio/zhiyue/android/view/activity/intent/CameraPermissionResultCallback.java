/*
 * Callback for the camera permission request made before a scan-for-result launch. It holds the
 * prepared scan intent and its request code, and starts that activity for result only when the
 * grant arrives with a true flag. A denial is ignored, so no result comes back.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Intent;

import com.hjq.permissions.OnPermission;

import java.util.List;

final class CameraPermissionResultCallback implements OnPermission {
    final Activity activity;
    final Intent intent;
    final int requestCode;

    CameraPermissionResultCallback(Activity activity, Intent intent, int i) {
        this.activity = activity;
        this.intent = intent;
        this.requestCode = i;
    }

    @Override
    public void hasPermission(List<String> list, boolean z) {
        if (z) {
            this.activity.startActivityForResult(this.intent, this.requestCode);
        }
    }

    @Override
    public void noPermission(List<String> list, boolean z) {
    }
}
