/*
 * Login-gated callback that, once allowed, starts DraftUploadService.startUpload for the draft on
 * DraftActivity with the flag false; a null object is ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

class DraftUploadClickListener implements VendorLoader.LoginCallback {
    final DraftActivity draftActivity;

    DraftUploadClickListener(DraftActivity draftActivity) {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onAllowed(Object obj) {
        if (obj != null) {
            DraftUploadService.startUpload(this.draftActivity, (Draft) obj, false);
        }
    }

    @Override
    public int resolveLoginCode(Object obj) {
        // Returns the fixed code 1 for every object; DraftEditListener uses 2.
        return 1;
    }
}
