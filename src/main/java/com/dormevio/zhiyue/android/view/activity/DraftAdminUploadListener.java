/*
 * Admin-check callback for an upload. For an admin it hands the draft to
 * DraftUploadService.startUpload with the flag false; otherwise it shows the same notice string
 * that DraftAdminPublishListener uses.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

class DraftAdminUploadListener implements VendorLoader.AdminActionCallback {
    final DraftActivity draftActivity;

    DraftAdminUploadListener(DraftActivity draftActivity) {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onAdmin(Object obj) {
        // A null object is ignored.
        if (obj != null) {
            DraftUploadService.startUpload(this.draftActivity, (Draft) obj, false);
        }
    }

    @Override
    public void onNotAdmin(Object obj) {
        this.draftActivity.showNotice("\u6ca1\u6709\u7ba1\u7406\u5458\u6743\u9650");
    }
}
