/*
 * Callback for the camera permission request. When the grant is reported with a true flag, it
 * launches the QR scanner with the stored URL base and title and no source. A denial does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;

import com.hjq.permissions.OnPermission;

import java.util.List;

final class CameraPermissionCallback implements OnPermission {
    final Context context;
    final String urlBase;
    final String title;

    CameraPermissionCallback(Context context, String str, String str2) {
        this.context = context;
        this.urlBase = str;
        this.title = str2;
    }

    @Override
    public void hasPermission(List<String> list, boolean z) {
        if (z) {
            QrScanLauncher.startQrScan(this.context, this.urlBase, this.title, null);
        }
    }

    @Override
    public void noPermission(List<String> list, boolean z) {
    }
}
