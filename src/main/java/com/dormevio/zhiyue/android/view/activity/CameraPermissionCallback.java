package com.dormevio.zhiyue.android.view.activity;

import com.hjq.permissions.b_2;

import java.util.List;

/**
 * The camera is started whether the permission is granted or denied; startCamera then checks
 * availability itself.
 */
class CameraPermissionCallback implements b_2 {
    final ImagePickHelper picker;

    CameraPermissionCallback(ImagePickHelper picker) {
        this.picker = picker;
    }

    @Override
    public void b(List<String> permissions, boolean deny) {
        picker.startCamera();
    }

    @Override
    public void c(List<String> permissions, boolean allGranted) {
        picker.startCamera();
    }
}
