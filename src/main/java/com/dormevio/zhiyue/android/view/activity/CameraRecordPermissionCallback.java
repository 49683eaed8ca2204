package com.dormevio.zhiyue.android.view.activity;

import com.hjq.permissions.b_2;

import java.util.List;

class CameraRecordPermissionCallback implements b_2 {
    final ImagePickHelper picker;
    final List drafts;

    CameraRecordPermissionCallback(ImagePickHelper picker, List drafts) {
        this.picker = picker;
        this.drafts = drafts;
    }

    /**
     * Recording still starts on the denied path only when deny is true, leaving
     * VideoRecordActivity to handle missing permissions.
     */
    @Override
    public void b(List<String> permissions, boolean deny) {
        if (deny) {
            picker.startVideoRecord(drafts);
        }
    }

    @Override
    public void c(List<String> permissions, boolean allGranted) {
        picker.startVideoRecord(drafts);
    }
}
