/*
 * Admin-check callback for DraftActivity. When VendorLoader reports admin rights, it starts the
 * admin publish screen for the draft through AdminPublishHelper, choosing the overload by draft
 * type; otherwise it shows a notice on the activity. Draft types other than the three handled here
 * are passed over silently.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

class DraftAdminPublishListener implements VendorLoader.AdminActionCallback {
    final DraftActivity draftActivity;

    DraftAdminPublishListener(DraftActivity draftActivity) {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onAdmin(Object obj) {
        // A null object does nothing; any non-null object must be a Draft or the cast fails.
        if (obj != null) {
            Draft draft = (Draft) obj;
            // ArticlePostDraft is tested before ArticleDraft, so a draft that is both takes the
            // first branch.
            if (draft instanceof ArticlePostDraft) {
                try {
                    AdminPublishHelper.startPublish(this.draftActivity, (ArticlePostDraft) draft);
                } catch (ApiSerializeException e) {
                    // If serialising the draft fails, a message is logged and no screen opens.
                    LogUtils.logErrorMessage("FrameActivity", "failed to start PublishActivity, json error");
                }
            } else if (draft instanceof ArticleDraft) {
                try {
                    AdminPublishHelper.startPublish(this.draftActivity, (ArticleDraft) draft);
                } catch (ApiSerializeException e2) {
                    LogUtils.logErrorMessage("FrameActivity", "failed to start PublishActivity, json error");
                }
            } else if (draft instanceof SecondHandTougaoDraft) {
                try {
                    AdminPublishHelper.startPublish(this.draftActivity, (SecondHandTougaoDraft) draft);
                } catch (ApiSerializeException e22) {
                    // This branch prints the stack trace instead of logging a message; no screen
                    // opens either way.
                    e22.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNotAdmin(Object obj) {
        // The notice is shown for whatever object is passed, including null.
        this.draftActivity.showNotice("\u6ca1\u6709\u7ba1\u7406\u5458\u6743\u9650");
    }
}
