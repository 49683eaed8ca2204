package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.intent.DraftLauncher;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

/**
 * Login-gated callback for editing a draft from DraftActivity. Once VendorLoader allows the
 * action, it opens the draft editor for a PostDraft and the admin publish screen for second-hand
 * or tougao drafts; any other draft gets a notice on the activity instead.
 */
class DraftEditListener implements VendorLoader.LoginCallback {
    final DraftActivity draftActivity;

    DraftEditListener(DraftActivity draftActivity) {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onAllowed(Object obj) {
        if (obj != null) {
            Draft draft = (Draft) obj;
            // PostDraft is checked first, and SecondHandTougaoDraft is tested before TougaoDraft,
            // so a draft matching more than one type takes the earliest branch.
            if (draft instanceof PostDraft) {
                DraftLauncher.openDraftEditor(this.draftActivity, this.draftActivity.zhiyueApplication,(PostDraft) draft);
            } else if (draft instanceof SecondHandTougaoDraft) {
                try {
                    AdminPublishHelper.startPublish(this.draftActivity, (SecondHandTougaoDraft) draft);
                } catch (ApiSerializeException e) {
                    // A serialisation failure prints its trace and opens nothing.
                    e.printStackTrace();
                }
            } else if (draft instanceof TougaoDraft) {
                try {
                    AdminPublishHelper.startPublish(this.draftActivity, (TougaoDraft) draft);
                } catch (ApiSerializeException e2) {
                    // A serialisation failure logs a message and opens nothing.
                    LogUtils.logErrorMessage("FrameActivity", "failed to start PublishActivity, json error");
                }
            } else {
                this.draftActivity.showNotice("\u8bc4\u8bba\u6682\u65f6\u4e0d\u80fd\u7f16\u8f91");
            }
        }
    }

    @Override
    public int resolveLoginCode(Object obj) {
        // Returns the fixed code 2 for any object; DraftUploadClickListener returns 1.
        return 2;
    }

}
