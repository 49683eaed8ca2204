/*
 * Receives the result of the camera-and-microphone request made by recordVideo and forwards the
 * stored selection to startVideoRecord, which chooses the recording mode from it.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.hjq.permissions.OnPermission;

import java.util.List;

class CameraRecordPermissionCallback implements OnPermission {
    final ImagePickHelper picker;
    final List drafts;

    CameraRecordPermissionCallback(ImagePickHelper picker, List drafts) {
        this.picker = picker;
        this.drafts = drafts;
    }

    @Override
    public void hasPermission(List<String> permissions, boolean deny) {
        // On this path, recording starts only when the boolean flag is true. The denied path below
        // starts it unconditionally.
        if (deny) {
            picker.startVideoRecord(drafts);
        }
    }

    @Override
    public void noPermission(List<String> permissions, boolean allGranted) {
        picker.startVideoRecord(drafts);
    }
}
