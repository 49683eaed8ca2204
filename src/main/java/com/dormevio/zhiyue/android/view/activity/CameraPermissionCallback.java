/*
 * Receives the result of the camera request made by ImagePickHelper.takePhoto and calls
 * startCamera whether the request reports granted or denied. The camera-availability check inside
 * startCamera then decides whether the camera or a settings prompt appears.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.hjq.permissions.OnPermission;

import java.util.List;

class CameraPermissionCallback implements OnPermission {
    final ImagePickHelper picker;

    CameraPermissionCallback(ImagePickHelper picker) {
        this.picker = picker;
    }

    @Override
    public void hasPermission(List<String> permissions, boolean deny) {
        picker.startCamera();
    }

    @Override
    public void noPermission(List<String> permissions, boolean allGranted) {
        picker.startCamera();
    }
}
